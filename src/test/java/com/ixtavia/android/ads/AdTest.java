/*
 * Exercises the ad SDK under Robolectric: the ad bar on Main's phone tab, text and banner ads,
 * click reports, location and image caching in AdFetcher, config parsing, refresh limits, text
 * cycling and the image cache's bounds. Most tests reach AppRunner's stub server through the HTTP
 * proxy. The others point the proxy at a closed port or at a local HttpServer whose replies the
 * test queues.
 */
package com.ixtavia.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;

import com.ixtavia.helper.AppRunner;
import com.ixtavia.helper.Main;
import com.ixtavia.helper.R;
import com.ixtavia.helper.WithStubs;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class AdTest extends WithStubs {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Main with the phone tab as its home page, where the ad bar shows from the start. */
    private AdView startOnPhoneTab() {
        AppRunner.mountStorage();
        // Steps the looper 20 ms a turn until Splash starts Main; the home_page extra then opens
        // Main on the phone tab, where the ad bar shows.
        Intent intent = AppRunner.runSplash(20);
        intent.putExtra("home_page", "phone");
        Main main = AppRunner.startMain(intent);
        AdView ad = main.findViewById(R.id.ad);
        // Blocks until the first ad is in place, so each caller starts with one shown.
        AppRunner.waitFor(ad::hasAd);
        assertEquals(View.VISIBLE, main.findViewById(R.id.adlayout).getVisibility());
        return ad;
    }

    @Test
    public void theFirstAdIsATextAdWhoseTextsSlideInTurn() {
        AdView ad = startOnPhoneTab();
        assertEquals(0xff494949, ad.xmlBackgroundColor);
        AdItemView item = ad.currentAd;
        assertEquals(AdType.Text, item.adData.getType());
        assertNotNull(item.imageView);
        // The texts must appear in the server's order; 500 ms steps give the slide animation time
        // to move on.
        AppRunner.waitFor(() -> "每日天气，一查就知".equals(item.textView.getText().toString()));
        AppRunner.waitFor(500, () -> "出门前看一眼".equals(item.textView.getText().toString()));
        AppRunner.waitFor(500, () -> "免费下载".equals(item.textView.getText().toString()));
    }

    @Test
    public void onTimeABannerAdFlipsInUntilFocusIsLost() {
        AdView ad = startOnPhoneTab();
        // Waits until a banner has replaced the text ad and the old item has left, leaving one
        // child.
        AppRunner.waitFor(1000, () -> ad.currentAd.adData.getType() == AdType.Banner && ad.getChildCount() == 1);
        // The two banner images arrive as the frames of one AnimationDrawable on the item's first
        // child.
        assertEquals(2, ((android.graphics.drawable.AnimationDrawable) ad.currentAd.getChildAt(0).getBackground())
                .getNumberOfFrames());
        // With focus lost, two minutes of looper time pass without the shown item being swapped,
        // so refreshing has stopped.
        ad.onWindowFocusChanged(false);
        AdItemView shown = ad.currentAd;
        AppRunner.pass(120000);
        assertSame(shown, ad.currentAd);
    }

    @Test
    @Config(qualifiers = "w480dp")
    public void aClickOpensTheTargetAndIsReportedWithTheBidId() {
        AdView ad = startOnPhoneTab();
        AdItemView item = ad.currentAd;
        AppRunner.waitFor(() -> item.getWidth() > 0);
        // At the w480dp qualifier the item's left edge lands at 80.
        assertEquals(80, item.getLeft());
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A one-pixel move between down and up still counts as a click.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 6, 5, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 6, 5, 0));
        // The stub server records the click with the ad's bid id, 5001.
        AppRunner.waitFor(() -> AppRunner.server.recorded().contains("ad click bidId 5001"));
        Intent open = shadowOf((Activity) ad.getContext()).getNextStartedActivity();
        assertEquals("http://weather.example/download", open.getDataString());
    }

    @Test
    public void imagesAreReadFromTheCacheAndTheLocationGoesWithRequests() {
        // Without this grant requestLocation returns at once and no fix is asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The first fetch has no fix yet and downloads its icon; the cache file is written on
        // another thread, hence the wait on its length.
        AdContent text = new AdFetcher(context).fetch();
        assertNotNull(text.getIcon());
        File icon = new File(context.getCacheDir(), "tinmoo_cache/icon/ad_icon.png");
        AppRunner.waitFor(() -> icon.length() > 0);

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // One second of looper time lets the listener on the main looper hand the fix to
        // onLocationUpdated.
        AppRunner.pass(1000);

        assertEquals(1, new AdFetcher(context).fetch().getBanners().length);
        int served = AppRunner.server.ads.imagesServed();
        assertNotNull(new AdFetcher(context).fetch().getIcon());
        // The image count is unchanged across the third fetch, so its icon came from the cache.
        assertEquals(served, AppRunner.server.ads.imagesServed());
        assertTrue(AppRunner.server.recorded().contains("ad request at 31.5,121.25"));
    }

    /** An AdView whose own settings request fails, so that it changes nothing while a test runs. */
    private AdView adViewWithoutServer() throws Exception {
        // Binding port 0 gets a free port, and closing it leaves nothing listening there, so
        // requests through the proxy are refused at once.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppRunner.useProxy(closed.getLocalPort());
        }
        return new AdView(context, null);
    }

    @Test
    public void theRefreshIntervalIsClampedTo15To600Seconds() throws Exception {
        AdView ad = adViewWithoutServer();
        // 5 is raised to 15, 700 lowered to 600, and 0 turns refreshing off instead of being
        // raised.
        ad.setRefreshInterval(5);
        assertEquals(15, ad.xmlRefreshInterval);
        ad.setRefreshInterval(700);
        assertEquals(600, ad.xmlRefreshInterval);
        assertTrue(ad.refreshEnabled);
        ad.setRefreshInterval(0);
        assertFalse(ad.refreshEnabled);
    }

    @Test
    public void applyConfigTakesEachGoodKeyAndSkipsABadOne() throws Exception {
        AdView ad = adViewWithoutServer();
        assertFalse(ad.applyConfig(null));
        // Six-digit colours gain full alpha: ff0000 becomes 0xffff0000.
        assertTrue(ad.applyConfig(new JSONObject("{\"textColor\":\"ff0000\",\"backgroundColor\":\"00ff00\","
                + "\"refresh\":45,\"textRefresh\":3,\"imageRefresh\":4,\"override\":1}")));
        // zz is no colour and x no number, so the first object's values must survive;
        // overrideDefaults also stays true after override 0.
        ad.applyConfig(new JSONObject("{\"backgroundColor\":\"zz\",\"textRefresh\":\"x\",\"override\":0}"));
        assertEquals(0xffff0000, ad.textColor);
        assertEquals(0xff00ff00, ad.backgroundColor);
        assertEquals(45, ad.refreshSeconds);
        assertEquals(3, ad.textRefreshSeconds);
        assertEquals(4, ad.imageRefreshSeconds);
        assertTrue(ad.overrideDefaults);
    }

    @Test
    public void anEmptyOrFailedAdIsNotShownAndEndsTheRequest() throws Exception {
        Queue<String> answers = new ConcurrentLinkedQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only paths ending in /ad take a queued answer; config and image requests get a 404
            // with no body.
            String answer = exchange.getRequestURI().getPath().endsWith("/ad") ? answers.poll() : null;
            byte[] body = answer == null ? new byte[0] : answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AppRunner.useProxy(server.getAddress().getPort());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdView ad = new AdView(activity, null);
        activity.setContentView(ad);
        // No ad, an unknown type, a text ad without text, a banner without images, and an empty
        // reply, which the server sends as a 404.
        for (String answer : new String[] { "{\"type\":\"none\"}", "{\"type\":\"video\",\"text\":\"t\"}",
                "{\"type\":\"text\",\"bidId\":1}", "{\"type\":\"banner\",\"text\":\"t\"}", "" }) {
            answers.add(answer);
            // Set by hand so the assert below shows the task clears it even when nothing is shown.
            ad.requesting = true;
            new AdRequestTask(ad, false).run();
            AppRunner.pass(1000);
            assertFalse(ad.requesting);
            assertFalse(ad.hasAd());
        }
        // A text ad with text finally shows, so the failures left the view able to take an ad.
        answers.add("{\"type\":\"text\",\"text\":\"t\"}");
        new AdRequestTask(ad, false).run();
        AppRunner.waitFor(ad::hasAd);
        server.stop(0);
    }

    @Test
    public void textsCycleToTheNextTextWrappingAroundPastEmptyOnes() {
        AdContent content = new AdContent();
        content.setType(AdType.Text);
        AdItemView item = new AdItemView(context, content, 1);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(item);
        String[] texts = { "a", null, "c" };
        // From index 2 the next text wraps round to index 0, a.
        new TextCycleListener(new SlideInRunnable(item, texts, 2)).onAnimationEnd(null);
        AppRunner.pass(1000);
        assertEquals("a", item.textView.getText().toString());
        // From index 0 the null at index 1 is skipped and c shows.
        new TextCycleListener(new SlideInRunnable(item, texts, 0)).onAnimationEnd(null);
        AppRunner.pass(1000);
        assertEquals("c", item.textView.getText().toString());
    }

    @Test
    public void theCacheKeepsToItsFolderAndIsClearedPast512000Bytes() {
        // A name climbing out with .. must not land in the cache root.
        ImageCache.writeBitmap(context, "../escape.png", CacheType.Icon, new byte[] { 1 });
        File root = new File(context.getCacheDir(), "tinmoo_cache");
        assertFalse(new File(root, "escape.png").exists());

        ImageCache.writeBitmap(context, "one.png", CacheType.Banner, new byte[300000]);
        // The two 300000-byte banners together pass 512000 bytes, so one.png is cleared while
        // three.png stays.
        ImageCache.writeBitmap(context, "two.png", CacheType.Banner, new byte[300000]);
        ImageCache.writeBitmap(context, "three.png", CacheType.Banner, new byte[10]);
        assertFalse(new File(root, "banner/one.png").exists());
        assertEquals(10, new File(root, "banner/three.png").length());
        // Reading is held to the type's folder too: a .. path from the icon folder finds nothing.
        assertNull(ImageCache.loadDrawable(context, "../banner/three.png", CacheType.Icon));
    }
}
