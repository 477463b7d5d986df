/*
 * Checks what Main does when a list row is clicked: net and app rows open their link, and phone
 * rows open a dial dialog. Clicks are stored in RECORD and reported to the stub server, or kept in
 * HISTORY when the report fails. It also covers icon downloads through TaskQueue and the
 * footprints tab that lists and deletes visits. The app is started afresh before every test.
 */
package com.ixtavia.helper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavia.helper.network.TaskQueue;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ItemTest extends WithStubs {
    private Main main;

    @Before
    public void startApp() {
        main = AppRunner.start();
    }

    /**
     * Builds the row's view and clicks it; the result is the activity Main started, or null when
     * it started none, as with phone rows.
     */
    private Intent click(int tab, int position) {
        AppRunner.showTab(main, tab);
        AppRunner.row(main.currentList, position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Waits for both the service's record of the click and the local RECORD row.
     */
    private void waitForRecord(String itemId) {
        AppRunner.waitFor(() -> AppRunner.server.recorded().contains("service click item " + itemId));
        AppRunner.waitFor(() -> AppRunner.count("RECORD", "item_id=?", itemId) == 1);
    }

    @Test
    public void netAndAppItemsOpenTheirLinkAndTheClickIsKeptAndReported() {
        Intent open = click(0, 0);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://news.example", open.getDataString());
        waitForRecord("101");
        // The stored row also names the tab, net.
        assertEquals(1, AppRunner.count("RECORD", "item_id=? and tab=?", "101", "net"));

        assertEquals("https://shop.example", click(0, 1).getDataString());
        assertEquals("http://apps.example/map", click(2, 0).getDataString());
        AppRunner.waitFor(() -> AppRunner.server.recorded().contains("service click item 301"));
    }

    @Test
    public void phoneItemsShowTheDialDialogWhichCallsOrCancels() {
        // A phone row starts no activity; it opens the dial dialog instead.
        assertEquals(null, click(1, 0));
        Dialog dial = ShadowDialog.getLatestDialog();
        assertEquals("10086", ((TextView) dial.findViewById(R.id.number)).getText().toString());
        dial.findViewById(R.id.call).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        // Calling closes the dialog as well.
        assertFalse(dial.isShowing());
        waitForRecord("201");

        click(1, 1);
        Dialog second = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and starts nothing.
        second.findViewById(R.id.cancel).performClick();
        assertFalse(second.isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aClickTheServiceDoesNotTakeIsKeptInHistory() throws Exception {
        // The proxy points at a free port that nothing listens on, so the click report fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppRunner.useProxy(closed.getLocalPort());
        }
        click(0, 1);
        AppRunner.waitFor(() -> AppRunner.count("HISTORY", "item_id=?", "102") == 1);
    }

    @Test
    public void rowsWithoutIconQueueTheirDownloadAndShowItOnceStored() {
        AppRunner.showTab(main, 0);
        // The queued downloads store icons in CONTENT for the two top net items.
        AppRunner.waitFor(() -> AppRunner.count("CONTENT", "tab='net' and istop=1 and icon is not null") == 2);
        AppRunner.showTab(main, 1);
        // Leaving tab 0 and returning reloads its rows, now with icons.
        AppRunner.showTab(main, 0);
        assertNotNull(((Content) main.contents.get(0)).getIcon());
        main.findViewById(R.id.nav_right).performClick();
        assertNotNull(((Type) main.categories.get(0)).getIcon());

        AppRunner.showTab(main, 2);
        main.findViewById(R.id.nav_right).performClick();
        Type games = (Type) main.categories.get(1);
        assertNull(games.getIcon());
        // Gives item 302 the icon of item 101 directly in the database, so no download is needed.
        AppRunner.db().execSQL("update CONTENT set icon=(select icon from CONTENT where item_id=101) where item_id=?",
                new Object[] { 302 });
        // Building row 1's view again lets the games category pick up the stored icon.
        AppRunner.row(main.currentList, 1);
        AppRunner.waitFor(() -> games.getIcon() != null);
    }

    /**
     * Does nothing, so the queue's behaviour shows only in task status.
     */
    static final class Task extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... params) {
            return null;
        }
    }

    @Test
    public void theIconQueueRunsOneTaskAtATime() {
        TaskQueue queue = new TaskQueue();
        Task first = new Task();
        Task second = new Task();
        queue.executeTask(first, "a");
        queue.executeTask(second, "b");
        // The first task starts while the second waits PENDING until taskFinished releases it.
        assertNotEquals(AsyncTask.Status.PENDING, first.getStatus());
        assertEquals(AsyncTask.Status.PENDING, second.getStatus());
        queue.taskFinished(first);
        assertNotEquals(AsyncTask.Status.PENDING, second.getStatus());
    }

    @Test
    public void footprintsListVisitsNewestFirstAndEditDeletes() throws Exception {
        click(0, 0);
        waitForRecord("101");
        // More than a second between the two visits gives them different times, so the later one
        // sorts first.
        Thread.sleep(1100);
        click(0, 1);
        waitForRecord("102");
        click(1, 0);
        ShadowDialog.getLatestDialog().dismiss();
        waitForRecord("201");

        // Tab 3 lists net visits newest first; nav_right switches to the phone visits.
        assertEquals(asList("购物商城 | 正品低价", "新闻门户 | 每日要闻"), AppRunner.showTab(main, 3));
        main.findViewById(R.id.nav_right).performClick();
        assertEquals(asList("客服热线 | 话费查询"), AppRunner.rows(main.currentList));
        main.findViewById(R.id.nav_left).performClick();

        // Edit mode swaps in recordAdapter and shows the end button; the delete button on row 0
        // removes item 102 from RECORD.
        main.findViewById(R.id.edit_record).performClick();
        ListView list = main.currentList;
        assertSame(main.recordAdapter, list.getAdapter());
        assertEquals(View.VISIBLE, main.findViewById(R.id.end_record).getVisibility());
        AppRunner.row(list, 0).findViewById(R.id.cdel).performClick();
        assertEquals(0, AppRunner.count("RECORD", "item_id=?", "102"));
        assertEquals(asList("新闻门户 | 每日要闻"), AppRunner.rows(list));
        // Ending edit mode restores contentAdapter and re-enables the edit button.
        main.findViewById(R.id.end_record).performClick();
        assertSame(main.contentAdapter, list.getAdapter());
        assertTrue(main.findViewById(R.id.edit_record).isEnabled());

        // Outside edit mode the footprint rows click through like hot-list rows.
        AppRunner.row(list, 0).performClick();
        assertEquals("http://news.example", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.nav_right).performClick();
        AppRunner.row(list, 0).performClick();
        assertEquals("10086", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.number)).getText().toString());
    }
}
