/*
 * Feeds Main.contents to a list view, one row per Content showing its icon, title and info text,
 * and reuses rows through a ContentViewHolder kept in the view tag. A Content without icon bytes
 * shows the noicon drawable and queues an IconSaveTask on Main.iconTasks, which downloads the icon
 * into the CONTENT table. Each row gets a ContentClickListener bound to its Content.
 */
package com.ixtavia.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ContentAdapter extends BaseAdapter
{

    public ContentAdapter(Main main1, Context context)
    {
        super();
        main = main1;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount()
    {
        // Reads the live list size on each call, so changes to Main.contents show on the next
        // layout pass.
        return main.contents.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // getItem and getItemId return null and 0 for every position; getView reads Main.contents
        // by index instead.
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
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are looked up once; a recycled row brings its holder in the tag.
        if(convertView == null)
        {
            holder = new ContentViewHolder(main);
            row = inflater.inflate(R.layout.list_content, null);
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
        if(bytes == null)
            bitmap = BitmapFactory.decodeResource(main.getResources(), R.drawable.noicon);
        else
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        holder.title.setText(content.getName());
        holder.info.setText(content.getInfo());
        holder.icon.setImageBitmap(bitmap);
        // IconSaveTask writes the icon only to the database, not to this Content object, so this
        // row keeps the noicon image on later redraws of the same object.
        if(bytes == null)
        {
            Object params[] = {
                content
            };
            main.iconTasks.executeTask(new IconSaveTask(main), params);
        }
        // A new listener is set on every bind, so a recycled row acts on the Content it now shows.
        row.setOnClickListener(new ContentClickListener(this, content));
        return row;
    }

    final Main main;
    private LayoutInflater inflater;
}
