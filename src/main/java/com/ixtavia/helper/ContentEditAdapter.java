/*
 * Editable variant of the content list that draws each entry of Main.contents with icon, title,
 * info and a delete button, reusing rows through a ContentViewHolder in the view tag. Unlike
 * ContentAdapter, it queues no icon download and sets no row click listener. The only action is
 * the delete button's ContentDeleteListener.
 */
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
        // Reads the live size, so entries removed by ContentDeleteListener vanish on the next
        // redraw.
        return main.contents.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // getItem and getItemId return null and 0 for every position; rows read Main.contents by
        // index.
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ContentViewHolder holder;
        Bitmap bitmap;
        View row;
        Content content;
        byte bytes[];
        if(convertView == null)
        {
            holder = new ContentViewHolder(main);
            row = inflater.inflate(R.layout.list_content_edit, null);
            holder.deleteButton = (ImageButton)row.findViewById(R.id.cdel);
            holder.icon = (ImageView)row.findViewById(R.id.cicon);
            holder.title = (TextView)row.findViewById(R.id.ctitle);
            holder.info = (TextView)row.findViewById(R.id.cinfo);
            row.setTag(holder);
        } else
        {
            row = convertView;
            holder = (ContentViewHolder)convertView.getTag();
        }
        content = (Content)main.contents.get(position);
        bytes = content.getIcon();
        // Missing icon bytes give the bundled noicon drawable; otherwise the bytes are decoded on
        // the UI thread at each bind.
        if(bytes == null)
            bitmap = BitmapFactory.decodeResource(main.getResources(), R.drawable.noicon);
        else
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        holder.title.setText(content.getName());
        holder.info.setText(content.getInfo());
        holder.icon.setImageBitmap(bitmap);
        // The listener keeps this bind's position, which ContentDeleteListener uses as the index
        // to remove, and it is replaced each time the row is bound again.
        holder.deleteButton.setOnClickListener(new ContentDeleteListener(this, content, position));
        return row;
    }

    final Main main;
    private LayoutInflater inflater;
}
