/*
 * Delete button of an editable row: it removes the Content through Main.deleteRecord, drops it
 * from Main.contents at the stored position, and tells the record adapter to redraw.
 */
package com.ixtavia.helper;

import android.view.View;

final class ContentDeleteListener
    implements android.view.View.OnClickListener
{
    private ContentEditAdapter adapter;

    ContentDeleteListener(ContentEditAdapter adapter1, Content content1, int i)
    {
        adapter = adapter1;
        content = content1;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        Main.deleteRecord(adapter.main, content);
        adapter.main.contents.remove(position);
        adapter.main.recordAdapter.notifyDataSetChanged();
    }

    private final Content content;
    private final int position;
}
