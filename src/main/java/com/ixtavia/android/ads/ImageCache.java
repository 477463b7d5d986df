/*
 * File cache for image bytes keyed by url, under the app cache directory in the folder named by
 * CacheType.Tinmoo, with one subfolder per CacheType. Every read and write resolves the url as a
 * file name through resolveCacheFile, so a name resolving outside the folder reads as null and is
 * never written. writeBitmap clears the whole type folder once its files total 512000 bytes or
 * more.
 */
package com.ixtavia.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class ImageCache
{
	private ImageCache() { }
	
	protected static Bitmap loadBitmap(Context context, String url, CacheType type)
	{
		File aFile = resolveCacheFile(getCacheFolder(context, type), url);
		Bitmap bitmap = null;
		
		if (aFile != null && aFile.exists())			
			bitmap = BitmapFactory.decodeFile(aFile.getAbsolutePath());
		
		return bitmap;
	}
	
	protected static Drawable loadDrawable(Context context, String url, CacheType type)
	{
		File aFile = resolveCacheFile(getCacheFolder(context, type), url);
		Drawable drawable = null;
		
		if (aFile != null && aFile.exists())			
			drawable = Drawable.createFromPath(aFile.getAbsolutePath());
		
		return drawable;
	}
	
	/**
	 * Compares canonical paths, so a name such as ../x, or a link leading out of cacheDir, yields
	 * null; an IOException also yields null.
	 */
	private static File resolveCacheFile(File cacheDir, String name)
	{
		try
		{
			File file = new File(cacheDir, name);
			String base = cacheDir.getCanonicalPath() + File.separator;
			
			if (file.getCanonicalPath().startsWith(base))
				return file;
		} catch (IOException e) { }
		
		return null;
	}
	
	/**
	 * A null type means the root cache folder; the result of mkdirs is not checked.
	 */
	private static File getCacheFolder(Context context, CacheType type)
	{
		final String tinmooCache = context.getCacheDir() + File.separator + CacheType.Tinmoo.getCacheName();
		File cacheDir = null;
		
		if (type != null)
		{
			cacheDir = new File(tinmooCache, type.getCacheName());

			if (!cacheDir.exists())
				cacheDir.mkdirs();
		}
		else
		{
			cacheDir = new File(tinmooCache);
			
			if (!cacheDir.exists())
				cacheDir.mkdirs();
		}
		
		return cacheDir;
	}

	protected static void writeBitmap(Context context, String url, CacheType type, byte[] data)
	{
		// type must be non-null here, since its cache name is read directly. Example: three files
		// of 200000 bytes sum to 600000, so all three are deleted before the new file is written.
		if (data != null)
		{
			String tinmooCache = context.getCacheDir() + File.separator + CacheType.Tinmoo.getCacheName() + File.separator + type.getCacheName();
			File cacheDir = new File(tinmooCache);
			
			File[] files = cacheDir.listFiles();
			int dirSize = 0;
			
			// the folder does not exist yet on the first write
			if (files != null)
			{
				for (File file : files)
					dirSize += file.length();
			}
			
			if (dirSize >= 512000)
			{
				for (File file : files)
					file.delete();
			}
			
			FileOutputStream outStream = null;
			
			try
			{
				File output = resolveCacheFile(getCacheFolder(context, type), url);	
				if (output != null)
				{
					outStream = new FileOutputStream(output);				
					outStream.write(data);
					outStream.flush();
				}
			} catch (Exception ex)
			{
				
			} finally
			{
				if (outStream != null)
				{
					try
					{
						outStream.close();
					} catch (IOException e) { }
				}
			}
		}
	}
}
