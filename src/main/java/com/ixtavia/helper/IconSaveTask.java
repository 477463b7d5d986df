/*
 * Downloads one Content's icon through PopularApi.download in the background. The bytes go into
 * the icon column of the CONTENT row with the same item_id. Exceptions are swallowed, and
 * onPostExecute frees the task's slot in Main.iconTasks.
 */
package com.ixtavia.helper;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.ixtavia.helper.network.PopularApi;

final class IconSaveTask extends AsyncTask
{

    IconSaveTask(Main main1)
    {
        super();
        main = main1;
    }

    private Void saveIcon(Object params[])
    {
        // params[0] must be a Content, which ContentAdapter passes alone.
        Content content = (Content)params[0];
        try
        {
            ContentValues values = new ContentValues();
            String itemId = String.valueOf(content.getItemId());
            values.put("icon", PopularApi.download(content.getIconLink()));
            if(itemId != null)
                main.database.update("CONTENT", "item_id=?", new String[] {
                    itemId
                }, values);
        }
        catch(Exception exception)
        {
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return saveIcon(params);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // Always reports completion to iconTasks, even when the download or the update failed.
        main.iconTasks.taskFinished(this);
    }

    private Main main;
}
