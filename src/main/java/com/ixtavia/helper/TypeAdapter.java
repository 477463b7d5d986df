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
 * Adapter over main.categories. getItem always returns null and getItemId always returns 0, so row
 * data is looked up by position.
 */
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
        TypeViewHolder typeviewholder;
        Bitmap bitmap;
        View view1;
        Type type;
        // A null view means a fresh row; otherwise the holder is taken from the recycled row's
        // tag.
        if(view == null)
        {
            typeviewholder = new TypeViewHolder(main);
            view1 = inflater.inflate(R.layout.list_type, null);
            typeviewholder.icon = (ImageView)view1.findViewById(R.id.ticon);
            typeviewholder.title = (TextView)view1.findViewById(R.id.ttitle);
            view1.setTag(typeviewholder);
        } else
        {
            view1 = view;
            typeviewholder = (TypeViewHolder)view.getTag();
        }
        type = (Type)main.categories.get(i);
        // A category with no cached bitmap shows the bundled noicon image while IconLoadTask looks
        // for one.
        if(type.getIcon() == null)
            bitmap = BitmapFactory.decodeResource(main.getResources(), R.drawable.noicon);
        else
            bitmap = type.getIcon();
        typeviewholder.title.setText(type.getName());
        typeviewholder.icon.setImageBitmap(bitmap);
        if(type.getIcon() == null)
        {
            Object aobj[] = {
                type, typeviewholder.icon
            };
            main.iconTasks.executeTask(new IconLoadTask(main), aobj);
        }
        // A new listener is set on every bind, so a recycled row's click follows its current
        // position.
        view1.setOnClickListener(new TypeClickListener(this, type, i));
        return view1;
    }

    final Main main;
    private LayoutInflater inflater;
}
