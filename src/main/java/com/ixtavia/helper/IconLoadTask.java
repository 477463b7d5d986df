/*
 * Looks up a category icon in the background. Given a Type and its ImageView, it queries CONTENT
 * rows with the same tab and type id and decodes the first non-empty blob found. On the UI thread
 * it frees its slot in Main.iconTasks. When a bitmap was found, it shows the bitmap and caches it
 * on the Type, so TypeAdapter stops queuing loads for that category.
 */
package com.ixtavia.helper;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

final class IconLoadTask extends AsyncTask
{

    IconLoadTask(Main main1)
    {
        super();
        main = main1;
    }

    private Bitmap loadIcon(Object params[])
    {
        // params must be {Type, ImageView}, in the order TypeAdapter passes them; keeping them in
        // fields lets onPostExecute reach them.
        type = (Type)params[0];
        icon = (ImageView)params[1];
        Bitmap bitmap = null;
        try
        {
            if(type != null)
            {
                String tab = type.getTab();
                String typeId = String.valueOf(type.getTypeId());
                Cursor cursor = main.database.queryWhere("CONTENT", "tab=? and type_id=?", new String[] {
                    tab, typeId
                }, null);
                // use the first item of this type that has an icon blob
                for(boolean searching = true; searching && cursor.moveToNext();)
                {
                    // Column index 8 is fixed, so the CONTENT table must keep the icon blob in
                    // that position.
                    byte iconBytes[] = cursor.getBlob(8);
                    if(iconBytes != null && iconBytes.length > 0)
                    {
                        bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                        searching = false;
                    }
                }

                cursor.close();
            }
        }
        catch(Exception exception)
        {
        }
        // A failed query or decode returns null, which leaves the noicon image in place.
        return bitmap;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return loadIcon(params);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Bitmap bitmap = (Bitmap)obj;
        // Called before the null check, so the task is always released from iconTasks.
        main.iconTasks.taskFinished(this);
        if(icon != null && bitmap != null)
        {
            icon.setImageBitmap(bitmap);
            type.setIcon(bitmap);
        }
    }

    private Main main;
    private ImageView icon;
    private Type type;
}
