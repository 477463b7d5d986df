package com.ixtavia.helper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavia.helper.database.DatabaseManager;
import com.ixtavia.helper.database.HelperDatabase;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import server.StubServer;

/**
 * Does the device's part for the launcher and the tests: the stub servers, the SD card, and the
 * main looper while the app's threads work.
 */
public final class AppRunner {
    public static StubServer server;
    static Splash splash;

    public static void startServer() throws IOException {
        server = StubServer.start();
        useProxy(server.port());
    }

    public static void useProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    public static void stop() {
        server.stop();
        DatabaseManager.close();
        new File(Environment.getExternalStorageDirectory(), "examplevendor/databases/Helper.db").delete();
    }

    /** Launches Splash and runs the main looper, stepMs of its clock a turn, until Splash starts Main. */
    public static Intent runSplash(long stepMs) {
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(stepMs, () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(Main.class.getName()));
        return next[0];
    }

    public static Main startMain(Intent intent) {
        return Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    /** Starts the app as the launcher does: Splash until it opens Main, then Main. */
    public static Main start() {
        mountStorage();
        return startMain(runSplash(20));
    }

    public static void waitFor(BooleanSupplier done) {
        waitFor(20, done);
    }

    public static void waitFor(long stepMs, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets fakeMs of the main looper's clock pass while the app's threads work. */
    public static void pass(long fakeMs) {
        long[] left = { fakeMs };
        waitFor(500, () -> (left[0] -= 500) < 0);
    }

    public static int count(String table, String where, String... args) {
        return (int) DatabaseUtils.queryNumEntries(db(), table, where, args);
    }

    public static SQLiteDatabase db() {
        return new HelperDatabase(RuntimeEnvironment.getApplication()).getDatabase(0);
    }

    /** Switches Main to a tab, as a tap on it does, and gives what its list shows. */
    public static List<String> showTab(Main main, int tab) {
        main.getTabHost().setCurrentTab(tab);
        return rows(main.currentList);
    }

    /** What a list shows: each row's title, and its info where it has one. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = row(list, i);
            TextView title = row.findViewById(R.id.ctitle);
            TextView info = row.findViewById(R.id.cinfo);
            rows.add(title != null ? title.getText() + " | " + info.getText()
                    : ((TextView) row.findViewById(R.id.ttitle)).getText().toString());
        }
        return rows;
    }

    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
