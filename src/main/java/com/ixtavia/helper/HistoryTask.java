/*
 * Reports a content click to the server through PopularApi.reportClick on its own thread, and
 * stores the click in the local HISTORY table only when the report fails. Nothing happens when the
 * Content or Main.database is null. Every exception is swallowed, so a failed call or insert
 * leaves no trace.
 */
package com.ixtavia.helper;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixtavia.helper.network.PopularApi;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

final class HistoryTask
    implements Runnable
{
    public HistoryTask(Main main1, Content content1)
    {
        main = main1;
        content = content1;
    }

    @Override
    public final void run()
    {
        try
        {
            if(content != null && main.database != null)
            {
                String itemId = String.valueOf(content.getItemId());
                JSONObject result = (new PopularApi()).reportClick(itemId);
                // keep the click locally when the report did not succeed
                if(result == null || !result.optString("status").equals("success"))
                {
                    // HH is a 24-hour clock, and the device's default time zone is used.
                    String clickTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
                    ContentValues values = new ContentValues();
                    values.put("item_id", itemId);
                    values.put("req_time", clickTime);
                    // When getDatabase(0) returns null or a closed database, the click is dropped.
                    SQLiteDatabase db = main.database.getDatabase(0);
                    if(db != null && db.isOpen())
                        db.insert("HISTORY", null, values);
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
