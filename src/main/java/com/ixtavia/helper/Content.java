/*
 * Serializable data holder for one list entry: item id, type id, name, icon bytes, info text,
 * link, tab name, a top flag, an icon download address and a priority. ContentAdapter and
 * ContentEditAdapter read the name, info and icon to draw rows. The click handlers read the link
 * and item id. IconSaveTask reads the icon link and item id to fetch and store the icon.
 */
package com.ixtavia.helper;

import java.io.Serializable;
import java.util.Arrays;

public final class Content
    implements Serializable
{

    public Content()
    {
    }

    public final int getItemId()
    {
        return itemId;
    }

    public final void setItemId(int i)
    {
        itemId = i;
    }

    public final void setName(String s)
    {
        name = s;
    }

    public final void setTop(boolean flag)
    {
        isTop = flag;
    }

    /**
     * Stores the array reference itself, so later changes to the caller's array show here, and
     * getIcon hands back that same array.
     */
    public final void setIcon(byte abyte0[])
    {
        icon = abyte0;
    }

    public final String getName()
    {
        return name;
    }

    public final void setTypeId(int i)
    {
        typeId = i;
    }

    public final void setInfo(String s)
    {
        info = s;
    }

    public final byte[] getIcon()
    {
        return icon;
    }

    public final void setLink(String s)
    {
        link = s;
    }

    public final String getInfo()
    {
        return info;
    }

    public final void setTab(String s)
    {
        tab = s;
    }

    public final String getLink()
    {
        return link;
    }

    public final void setIconLink(String s)
    {
        iconLink = s;
    }

    public final String getTab()
    {
        return tab;
    }

    public final String getIconLink()
    {
        return iconLink;
    }

    @Override
    public final String toString()
    {
        // Arrays.toString prints every icon byte, so the text grows with the image size; null
        // fields print as null.
        StringBuilder stringbuilder = (new StringBuilder("Content [itemId=")).append(itemId).append(", typeId=").append(typeId).append(", name=").append(name).append(", icon=").append(Arrays.toString(icon)).append(", info=").append(info).append(", link=").append(link).append(", tab=").append(tab).append(", isTop=").append(isTop).append(", iconLink=").append(iconLink).append(", priority=").append(priority).append("]");
        return stringbuilder.toString();
    }

    private int itemId;
    private int typeId;
    private String name;
    private byte icon[];
    private String info;
    private String link;
    private String tab;
    private boolean isTop;
    private String iconLink;
    private int priority;
}
