package com.ixtavia.helper;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.ixtavia.helper.network.PopularApi;

/**
 * Downloads one item's icon from its iconLink and stores the bytes in the CONTENT row with the
 * same item_id.
 */
final class IconSaveTask extends AsyncTask
{

    IconSaveTask(Main main1)
    {
        super();
        main = main1;
    }

    private Void saveIcon(Object aobj[])
    {
        Content content = (Content)aobj[0];
        try
        {
            ContentValues contentvalues = new ContentValues();
            String s = String.valueOf(content.getItemId());
            contentvalues.put("icon", PopularApi.download(content.getIconLink()));
            if(s != null)
                main.database.update("CONTENT", "item_id=?", new String[] {
                    s
                }, contentvalues);
        }
        catch(Exception exception)
        {
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return saveIcon(aobj);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // Always reports completion to iconTasks, even when the download or the update failed.
        main.iconTasks.taskFinished(this);
    }

    private Main main;
}
