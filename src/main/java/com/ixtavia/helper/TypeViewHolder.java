package com.ixtavia.helper;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the icon and title views of a recycled category row.
 */
final class TypeViewHolder
{

    TypeViewHolder(Main main1)
    {
        this(main1, (byte)0);
    }

    private TypeViewHolder(Main main1, byte byte0)
    {
        main = main1;
    }

    private Main main;
    public ImageView icon;
    public TextView title;
}
