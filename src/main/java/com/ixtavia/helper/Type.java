/*
 * Serializable category record holding a type id, name, parent id, tab name, a cached icon Bitmap
 * and a priority. TypeAdapter lists categories by name and icon, IconLoadTask fills the icon, and
 * TypeClickListener passes the type id on to show its items.
 */
package com.ixtavia.helper;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class Type
    implements Serializable
{

    public Type()
    {
    }

    public final int getTypeId()
    {
        return typeId;
    }

    public final void setIcon(Bitmap bitmap)
    {
        icon = bitmap;
    }

    public final void setName(String s)
    {
        name = s;
    }

    public final void setTypeId(int i)
    {
        typeId = i;
    }

    public final String getName()
    {
        return name;
    }

    public final void setTab(String s)
    {
        tab = s;
    }

    public final void setParentId(int i)
    {
        parentId = i;
    }

    public final String getTab()
    {
        return tab;
    }

    public final Bitmap getIcon()
    {
        return icon;
    }

    @Override
    public final String toString()
    {
        // The icon prints as Bitmap's object text, not its pixels.
        StringBuilder stringbuilder = (new StringBuilder("Type [typeId=")).append(typeId).append(", name=").append(name).append(", parentId=").append(parentId).append(", tab=").append(tab).append(", icon=").append(icon).append(", priority=").append(priority).append("]");
        return stringbuilder.toString();
    }

    private int typeId;
    private String name;
    private int parentId;
    private String tab;
    /**
     * Stays null until IconLoadTask finds a bitmap; a null value is what makes TypeAdapter queue a
     * load.
     */
    private Bitmap icon;
    private int priority;
}
