/*
 * Caches the views of one content row so reused rows skip findViewById; only ContentEditAdapter
 * sets deleteButton.
 */
package com.ixtavia.helper;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class ContentViewHolder
{

    ContentViewHolder(Main main1)
    {
        main = main1;
    }

    private Main main;
    public ImageView icon;
    public TextView title;
    public TextView info;
    public ImageButton deleteButton;
}
