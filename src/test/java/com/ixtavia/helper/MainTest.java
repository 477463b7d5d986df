/*
 * Checks Main's lists and header against the stub server's data: the hot list on each tab,
 * category drill-down with back navigation, and the swap between search box and ad bar as tabs
 * change.
 */
package com.ixtavia.helper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;

public class MainTest extends WithStubs {
    private Main main;

    @Before
    public void startApp() {
        main = AppRunner.start();
    }

    @Test
    public void hotListsShowEachTabsTopItemsByPriority() {
        assertEquals(asList("新闻门户 | 每日要闻", "购物商城 | 正品低价"), AppRunner.showTab(main, 0));
        assertEquals(asList("客服热线 | 话费查询", "订票热线 | 火车票预订"), AppRunner.showTab(main, 1));
        assertEquals(asList("手机地图 | 出行导航"), AppRunner.showTab(main, 2));
    }

    @Test
    public void aCategoryShowsItsItemsAndBackReturnsToTheCategories() {
        AppRunner.showTab(main, 1);
        // nav_right shows the tab's categories; clicking row 1 opens that category's items.
        main.findViewById(R.id.nav_right).performClick();
        assertEquals(asList("生活服务", "交通出行"), AppRunner.rows(main.currentList));
        AppRunner.row(main.currentList, 1).performClick();
        assertEquals(asList("订票热线 | 火车票预订"), AppRunner.rows(main.currentList));

        // Back is consumed and returns to the categories with the opened one, position 1,
        // selected.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(asList("生活服务", "交通出行"), AppRunner.rows(main.currentList));
        assertEquals(1, main.currentList.getSelectedItemPosition());
    }

    @Test
    public void offTheNetTabTheAdBarTakesTheSearchBoxsPlace() {
        View search = main.findViewById(R.id.easouLayout);
        View ad = main.findViewById(R.id.ad);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.GONE, ad.getVisibility());
        // Tab 3 shows record_listview, hides the search box and shows the ad bar.
        AppRunner.showTab(main, 3);
        assertSame(main.findViewById(R.id.record_listview), main.currentList);
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, ad.getVisibility());

        // A tab id that is not a number falls back to tab 0: homeTab becomes 0 and the net list
        // and search box return.
        new TabChangeListener(main).onTabChanged("not a number");
        assertEquals(0, Main.homeTab);
        assertSame(main.findViewById(R.id.net_listview), main.currentList);
        assertEquals(View.VISIBLE, search.getVisibility());
    }
}
