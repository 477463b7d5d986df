package com.ixtavia.helper;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ixtavia.android.ads.AdView;

import org.junit.Test;

/**
 * The app's start under Robolectric, its host here: Splash, then Main, against the stub servers.
 * Run it with the README's start command; the default test run leaves it out.
 */
public class Launcher extends WithStubs {
    @Test
    public void start() {
        Main main = AppRunner.start();
        show(main, 0);
        AppRunner.row((ListView) main.findViewById(R.id.net_listview), 0).performClick();
        show(main, 1);
        AdView ad = main.findViewById(R.id.ad);
        AppRunner.waitFor(1000, ad::hasAd);
        System.out.println("ad bar: an ad shows");
        View item = ad.getChildAt(ad.getChildCount() - 1);
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        AppRunner.waitFor(() -> AppRunner.server.recorded().stream().anyMatch(line -> line.startsWith("ad click")));
        System.out.println("second start:");
        show(AppRunner.start(), 0);
    }

    private static void show(Main main, int tab) {
        System.out.println("tab " + tab + ":");
        for (String row : AppRunner.showTab(main, tab)) {
            System.out.println("  " + row);
        }
    }
}
