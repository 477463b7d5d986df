package com.ixtavia.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps one RECORD row per item_id with the latest click time and tab; only tabs 0, 1 and 3 are
 * recorded.
 */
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
            // homeTab is read when this thread runs, not at click time, so a quick tab switch
            // changes the result.
            if(content != null && main.database != null && (Main.homeTab == 0 || Main.homeTab == 1 || Main.homeTab == 3))
            {
                String s = String.valueOf(content.getItemId());
                String s1 = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("item_id", s);
                contentvalues.put("req_time", s1);
                contentvalues.put("tab", content.getTab());
                String as[] = {
                    s
                };
                SQLiteDatabase sqlitedatabase = main.database.getDatabase(0);
                if(sqlitedatabase != null && sqlitedatabase.isOpen())
                {
                    // update an existing record, otherwise insert a new one
                    boolean flag = false;
                    Cursor cursor = sqlitedatabase.query("RECORD", null, "item_id=?", as, null, null, null);
                    if(cursor != null)
                    {
                        // The row count only decides between update and insert; the cursor is
                        // closed in either case.
                        if(cursor.getCount() > 0)
                        {
                            sqlitedatabase.update("RECORD", contentvalues, "item_id=?", as);
                            flag = true;
                        }
                        cursor.close();
                    }
                    if(!flag)
                        sqlitedatabase.insert("RECORD", null, contentvalues);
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
