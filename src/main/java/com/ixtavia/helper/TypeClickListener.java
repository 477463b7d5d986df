package com.ixtavia.helper;

import android.view.View;

final class TypeClickListener
    implements android.view.View.OnClickListener
{
    private TypeAdapter adapter;

    TypeClickListener(TypeAdapter typeadapter, Type type1, int i)
    {
        adapter = typeadapter;
        type = type1;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        // Shows the tapped category's items, then stores its row index so that Back returns to
        // it.
        Main.showTab(adapter.main, Main.homeTab, type.getTypeId(), 0);
        adapter.main.savedPosition = position;
        Main.allowGoBack(adapter.main);
    }

    private final Type type;
    private final int position;
}
