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

/**
 * Adapter over main.contents. getItem always returns null and getItemId always returns 0, so rows
 * are looked up by position.
 */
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
            view1 = inflater.inflate(R.layout.list_content, null);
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
        // Without stored bytes, the row shows noicon. decodeByteArray returns null for bytes it
        // cannot decode, which leaves the image empty.
        if(bytes == null)
            bitmap = BitmapFactory.decodeResource(main.getResources(), R.drawable.noicon);
        else
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        contentviewholder.title.setText(content.getName());
        contentviewholder.info.setText(content.getInfo());
        contentviewholder.icon.setImageBitmap(bitmap);
        if(bytes == null)
        {
            Object aobj[] = {
                content
            };
            // IconSaveTask writes only to the CONTENT table; it does not update this Content
            // object or the row view.
            main.iconTasks.executeTask(new IconSaveTask(main), aobj);
        }
        view1.setOnClickListener(new ContentClickListener(this, content));
        return view1;
    }

    final Main main;
    private LayoutInflater inflater;
}
