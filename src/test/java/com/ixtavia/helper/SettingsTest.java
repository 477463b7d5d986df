/*
 * Checks the settings behaviour of Main under Robolectric: the settings tab icon and version texts
 * when a newer version is offered, the update button starting an activity on the package URL, the
 * home-page choice carrying over into the next start, and the search box starting an activity
 * whose URL carries the typed words as its key parameter. Each test gets its own Main from
 * startApp, and WithStubs starts and stops the test server around it.
 */
package com.ixtavia.helper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

public class SettingsTest extends WithStubs {
    /**
     * Replaced before every test, because JUnit runs startApp ahead of each test method.
     */
    private Main main;

    @Before
    public void startApp() {
        main = AppRunner.start();
    }

    @Test
    public void aNewerVersionIsMarkedAndUpdateOpensItsPackage() {
        AppRunner.showTab(main, 4);
        // Finds the indicator view of the tab whose spec tag is "4" through the shadow of the
        // TabHost, so its icon can be checked directly.
        View indicator = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("4")).getIndicatorAsView();
        ImageView tabIcon = indicator.findViewById(R.id.main_activity_tab_image);
        // The shadow records the drawable resource that built the background, so resource ids are
        // compared; the test expects the tips selector while a newer version is offered.
        assertEquals(R.drawable.tab_set_selector_tips, shadowOf(tabIcon.getBackground()).getCreatedFromResId());
        assertEquals("目前版本：1.0", ((TextView) main.findViewById(R.id.set_about_cur_ver)).getText().toString());
        TextView latest = main.findViewById(R.id.set_about_new_ver);
        assertEquals(View.VISIBLE, latest.getVisibility());
        assertEquals("发现新版本：1.1", latest.getText().toString());
        main.findViewById(R.id.set_about_update).performClick();
        // getNextStartedActivity reads the intent from the shadow, so the test checks the package
        // URL without anything being launched.
        assertEquals("https://download.example/mobileappserver/package/popularhelper_1.1.apk",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theHomePageChoiceOpensThatTabAtTheNextStart() {
        AppRunner.showTab(main, 4);
        ((RadioGroup) main.findViewById(R.id.rg_set_homepage)).check(R.id.rb_homepage_app);
        // Checking the app radio button is the only change made; a second splash run and a new
        // Main then show whether the choice was stored and applied.
        Main next = AppRunner.startMain(AppRunner.runSplash(20));
        // homeTab is static, so it holds the choice across both Main instances, and the new Main
        // must open on that same tab index.
        assertEquals(2, Main.homeTab);
        assertEquals(2, next.getTabHost().getCurrentTab());
        // The list on the chosen tab must hold exactly this one row.
        assertEquals(asList("手机地图 | 出行导航"), AppRunner.rows(next.currentList));
    }

    @Test
    public void theSearchBoxOpensTheSearchPageWithTheWordsEncoded() {
        // The text mixes multi-byte characters, a space and an ampersand, and an unencoded
        // ampersand would split the query.
        main.searchInput.setText("天气 预报&");
        main.findViewById(R.id.easouGo).performClick();
        String url = shadowOf(main).getNextStartedActivity().getDataString();
        assertEquals("天气 预报&", Uri.parse(url).getQueryParameter("key"));
        // The raw ending shows the encoding itself: UTF-8 bytes as percent escapes, the space as
        // %20 rather than +, the ampersand as %26, with key as the last parameter.
        assertEquals(true, url.endsWith("&key=%E5%A4%A9%E6%B0%94%20%E9%A2%84%E6%8A%A5%26"));
    }
}
