package com.ixtavia.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter for the editable content list, with a delete button on each row. getItem always returns
 * null and getItemId always returns 0.
 */
final class ContentEditAdapter extends BaseAdapter
{

    public ContentEditAdapter(Main main1, Context context)
    {
        super();
        main = main1;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount()
    {
        return main.contents.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ContentViewHolder contentviewholder;
        Bitmap bitmap;
        View view1;
        Content content;
        byte bytes[];
        if(view == null)
        {
            contentviewholder = new ContentViewHolder(main);
            // This layout must provide cdel, because the delete button is used on every bind.
            view1 = inflater.inflate(R.layout.list_content_edit, null);
            contentviewholder.deleteButton = (ImageButton)view1.findViewById(R.id.cdel);
            contentviewholder.icon = (ImageView)view1.findViewById(R.id.cicon);
            contentviewholder.title = (TextView)view1.findViewById(R.id.ctitle);
            contentviewholder.info = (TextView)view1.findViewById(R.id.cinfo);
            view1.setTag(contentviewholder);
        } else
        {
            view1 = view;
            contentviewholder = (ContentViewHolder)view.getTag();
        }
        content = (Content)main.contents.get(i);
        bytes = content.getIcon();
        // Unlike ContentAdapter, a missing icon here only shows noicon; no download is queued.
        if(bytes == null)
            bitmap = BitmapFactory.decodeResource(main.getResources(), R.drawable.noicon);
        else
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        contentviewholder.title.setText(content.getName());
        contentviewholder.info.setText(content.getInfo());
        contentviewholder.icon.setImageBitmap(bitmap);
        // The listener is replaced on every bind, so the captured position matches this row after
        // recycling.
        contentviewholder.deleteButton.setOnClickListener(new ContentDeleteListener(this, content, i));
        return view1;
    }

    final Main main;
    private LayoutInflater inflater;
}
