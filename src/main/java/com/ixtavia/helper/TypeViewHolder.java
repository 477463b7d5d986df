/*
 * Caches one category row's icon and title views so reused rows skip findViewById.
 */
package com.ixtavia.helper;

import android.widget.ImageView;
import android.widget.TextView;

final class TypeViewHolder
{

    TypeViewHolder(Main main1)
    {
        main = main1;
    }

    private Main main;
    public ImageView icon;
    public TextView title;
}
