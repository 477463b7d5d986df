/*
 * Feeds Main.categories to a list view, one row per Type with its icon and name, reusing rows
 * through a TypeViewHolder in the view tag. A Type with no cached bitmap queues an IconLoadTask on
 * Main.iconTasks with the Type and the row's ImageView. Each row gets a TypeClickListener that
 * opens the category's items.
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

final class TypeAdapter extends BaseAdapter
{

    public TypeAdapter(Main main1, Context context)
    {
        super();
        main = main1;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount()
    {
        return main.categories.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // getItem and getItemId are fixed at null and 0; rows read Main.categories by position.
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
        TypeViewHolder holder;
        Bitmap bitmap;
        View row;
        Type type;
        if(convertView == null)
        {
            holder = new TypeViewHolder(main);
            row = inflater.inflate(R.layout.list_type, null);
            holder.icon = (ImageView)row.findViewById(R.id.ticon);
            holder.title = (TextView)row.findViewById(R.id.ttitle);
            row.setTag(holder);
        } else
        {
            row = convertView;
            holder = (TypeViewHolder)convertView.getTag();
        }
        type = (Type)main.categories.get(position);
        // A category with no cached bitmap shows the bundled noicon image while IconLoadTask looks
        // for one.
        if(type.getIcon() == null)
            bitmap = BitmapFactory.decodeResource(main.getResources(), R.drawable.noicon);
        else
            bitmap = type.getIcon();
        holder.title.setText(type.getName());
        holder.icon.setImageBitmap(bitmap);
        if(type.getIcon() == null)
        {
            Object params[] = {
                type, holder.icon
            };
            // The ImageView goes with the Type so the task can put the found bitmap straight into
            // this row.
            main.iconTasks.executeTask(new IconLoadTask(main), params);
        }
        // The position is kept so that, after the category is opened, Main.savedPosition can bring
        // the list back to this row.
        row.setOnClickListener(new TypeClickListener(this, type, position));
        return row;
    }

    final Main main;
    private LayoutInflater inflater;
}
