/*
 * Builds a database file at a given path by joining bundled asset pieces, one after another, into
 * a single output stream.
 */
package com.ixtavia.helper.database;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * Database Copier
 * 
 */
public final class DatabaseCopier {
	private Context context;

	public DatabaseCopier(final Context context) {
		this.context = context;
	}

	/**
	 * Copy database files from asset folder
	 * 
	 * @param path
	 * @throws IOException
	 */
	public final void copyDatabase(final String path) throws IOException {
		OutputStream output = new FileOutputStream(path);
		// Helper.db.101 is written first and Helper.db.102 second, so the file is the two pieces
		// joined; changing the order or bounds changes the file.
		for (int i = 101; i < 103; i++) {
			InputStream input = context.getAssets().open((new StringBuilder())
					.append("Helper.db.").append(i).toString());
			byte buffer[] = new byte[1024];
			while (true) {
				int length = input.read(buffer);
				// A read of zero or -1 ends the current piece; an IOException from open, read or
				// write goes to the caller.
				if (length <= 0) {
					break;
				}
				output.write(buffer, 0, length);
			}
			output.flush();
			input.close();
		}
		output.close();
	}
}
