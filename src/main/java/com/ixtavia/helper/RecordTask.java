/*
 * Saves a content click into the local RECORD table on its own thread, keeping one row per item_id
 * that holds the latest time and tab. It runs only when the Content and Main.database are present
 * and Main.homeTab is 0, 1 or 3, so clicks on tab 2 are not recorded. Exceptions are swallowed.
 */
package com.ixtavia.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

final class RecordTask
    implements Runnable
{
    public RecordTask(Main main1, Content content1)
    {
        main = main1;
        content = content1;
    }

    @Override
    public final void run()
    {
        try
        {
            if(content != null && main.database != null && (Main.homeTab == 0 || Main.homeTab == 1 || Main.homeTab == 3))
            {
                String itemId = String.valueOf(content.getItemId());
                // HH is a 24-hour clock; with this fixed-width format, the stored text sorts in
                // time order.
                String clickTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
                ContentValues values = new ContentValues();
                values.put("item_id", itemId);
                values.put("req_time", clickTime);
                values.put("tab", content.getTab());
                String whereArgs[] = {
                    itemId
                };
                SQLiteDatabase db = main.database.getDatabase(0);
                if(db != null && db.isOpen())
                {
                    // update an existing record, otherwise insert a new one
                    boolean updated = false;
                    // The query only tests whether a row exists; its columns are never read, just
                    // the count.
                    Cursor cursor = db.query("RECORD", null, "item_id=?", whereArgs, null, null, null);
                    if(cursor != null)
                    {
                        if(cursor.getCount() > 0)
                        {
                            db.update("RECORD", values, "item_id=?", whereArgs);
                            updated = true;
                        }
                        cursor.close();
                    }
                    // A null cursor or an empty result both lead to an insert.
                    if(!updated)
                        db.insert("RECORD", null, values);
                }
            }
        }
        catch(Exception exception)
        {
        }
    }

    private Main main;
    private Content content;
}
