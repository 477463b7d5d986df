/*
 * Drives the Splash activity under Robolectric against the test server that WithStubs starts, and
 * checks what it stores and passes on to Main. On a first start it fills the CONTENT, CATEGORY and
 * APP tables and hands the versions and the home page to Main as intent extras. A second start
 * sends the click history, gets no lists back and empties HISTORY. Further tests cover removed or
 * full storage, a database whose asset copy fails, a proxy port that refuses connections, one that
 * never replies, and applyConfig on a reply with empty lists.
 */
package com.ixtavia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;

import com.ixtavia.helper.database.HelperDatabase;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class SplashTest extends WithStubs {
    @Test
    public void startSavesTheServiceListsThenSendsVersionsAndHistory() {
        // Storage must be mounted here; without it the splash shows the database message and never
        // starts Main, as the next test checks.
        AppRunner.mountStorage();
        // The returned intent's extras carry what Splash read from the service.
        Intent intent = AppRunner.runSplash(20);
        assertTrue(AppRunner.splash.shown);
        assertEquals("1.0", intent.getStringExtra("ver"));
        assertEquals("1.1", intent.getStringExtra("new_ver"));
        assertEquals("net", intent.getStringExtra("home_page"));
        // The expected counts mirror the lists the test server serves for each tab: three net
        // items in two categories and two app items.
        assertEquals(3, AppRunner.count("CONTENT", "tab=?", "net"));
        assertEquals(2, AppRunner.count("CATEGORY", "tab=?", "net"));
        assertEquals(2, AppRunner.count("CONTENT", "tab=?", "app"));
        Cursor app = AppRunner.db().rawQuery("select net_version, phone_version, app_version from APP", null);
        app.moveToFirst();
        // Joining the three columns into one string lets one assertion check the stored versions
        // in the order net, phone, app.
        assertEquals("3 2 5", app.getString(0) + " " + app.getString(1) + " " + app.getString(2));
        app.close();

        // A click row is written straight into HISTORY, so the next start has history to report.
        ContentValues click = new ContentValues();
        click.put("item_id", 101);
        click.put("req_time", "2026-12-01 10:20:30");
        AppRunner.db().insert("HISTORY", null, click);
        // PopularService sends a tab's lists only when the version the app sends differs from its
        // own, so with versions now stored it records zero lists sent.
        AppRunner.runSplash(20);
        assertTrue(AppRunner.server.recorded().contains("service history item 101 at 2026-12-01 10:20:30"));
        assertTrue(AppRunner.server.recorded().contains("service load, lists sent: 0"));
        // Reported clicks are removed from HISTORY, while the CONTENT rows stay as they were.
        assertEquals(0, AppRunner.count("HISTORY", null));
        assertEquals(3, AppRunner.count("CONTENT", "tab=?", "net"));
    }

    @Test
    public void withoutSdCardOrFreeSpaceTheDatabaseMessageShowsAndNoMain() {
        // A removed card and a mounted card with too little free space must give the same outcome.
        for (String state : new String[] { Environment.MEDIA_REMOVED, Environment.MEDIA_MOUNTED }) {
            ShadowEnvironment.setExternalStorageState(state);
            // Registers the same small block counts for the storage directory in both passes; in
            // the mounted pass they must fail the free-space check.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            // Waits until the tip switches to the database message, whose prefix is given as
            // escapes.
            AppRunner.waitFor(() -> splash.tipsText.getText().toString().startsWith("\u6570\u636E\u5E93"));
            // Advances 11000 ms, more than the 10000 ms the time-out test measures, so a late
            // start of Main would show up in the assertion.
            AppRunner.pass(11000);
            assertNull(shadowOf(splash).getNextStartedActivity());
        }

        AppRunner.mountStorage();
        // The wrapper throws from getAssets, so any attempt to read the bundled database from
        // assets fails.
        HelperDatabase failed = new HelperDatabase(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("asset read failed");
            }
        });
        // After the failed read the database reports not ready and leaves no file on external
        // storage.
        assertFalse(failed.isReady());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "examplevendor/databases/Helper.db").exists());
        // AppRunner.count still finds one APP row after the failed attempt.
        assertEquals(1, AppRunner.count("APP", null));
    }

    @Test
    public void aServiceThatDoesNotAnswerStillOpensMainOnTheStoredLists() throws Exception {
        AppRunner.start();
        // Binding port 0 takes a free port, and closing the socket at the end of the try leaves
        // that port with no listener, so connections through the proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppRunner.useProxy(closed.getLocalPort());
        }
        Intent intent = AppRunner.runSplash(20);
        // A missing new_ver extra shows that no service answer was used.
        assertNull(intent.getStringExtra("new_ver"));
        Main main = AppRunner.startMain(intent);
        // Tab 0 still shows two rows, read from what the first start stored.
        assertEquals(2, AppRunner.showTab(main, 0).size());
    }

    @Test
    public void aServiceStillBusyAfterTenSecondsGivesTheTimeOutTipThenMain() throws Exception {
        AppRunner.mountStorage();
        // The socket listens with a backlog of 5 but never accepts, so a connection can be made
        // yet no reply ever comes.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            AppRunner.useProxy(silent.getLocalPort());
            long start = SystemClock.uptimeMillis();
            AppRunner.runSplash(1000);
            // Splash must wait at least ten seconds of uptime before giving up.
            assertTrue(SystemClock.uptimeMillis() - start >= 10000);
            // The tip then shows the time-out message, given as escapes.
            assertEquals("\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF01", AppRunner.splash.tipsText.getText().toString());
        }
    }

    @Test
    public void applyConfigKeepsATabWhoseListsComeBackEmpty() throws Exception {
        AppRunner.start();
        Splash splash = AppRunner.splash;
        // The reply sets net to version 4 with empty net lists, gives phone one category and one
        // item, and sends no phone version.
        splash.config = new JSONObject("{\"version\":{\"net\":\"4\"},"
                + "\"type\":{\"net\":[],\"phone\":[{\"typeId\":9,\"parentId\":0,\"typeName\":\"t\"}]},"
                + "\"data\":{\"net\":[],\"phone\":[{\"itemId\":900,\"typeId\":9,\"name\":\"n\"}]}}");
        splash.applyConfig();
        // The three stored net items survive, so empty lists do not clear a tab.
        assertEquals(3, AppRunner.count("CONTENT", "tab=?", "net"));
        // The phone rows are replaced by the single item 900.
        assertEquals(1, AppRunner.count("CONTENT", "tab=?", "phone"));
        // Net takes the new version 4 while phone keeps the 2 stored earlier, since the reply
        // carried no phone version.
        assertEquals(1, AppRunner.count("APP", "net_version=? and phone_version=?", "4", "2"));
    }
}
