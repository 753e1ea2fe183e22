/*
 * Robolectric tests of the RAM cleaner screen jzz_Ram, run against a shadow ActivityManager that
 * reports 4 GB total and 1 GB free memory. open() builds the activity with its AsyncTask work held
 * back, adds fake running apps to the activity's arrayList, then runs that work and idles the main
 * looper. The tests read the header figures through jzz_ListHeaderRam's static view fields and
 * check the finish dialog. They learn which app was killed from the shadow's record of the last
 * package passed to killBackgroundProcesses. The clean's passes run on a real worker thread, so
 * the tests sleep and then idle the main looper to apply what that thread posted.
 */
package com.hm.the.phone.clean.battery.saver.jzz_activites;

import static com.hm.the.phone.clean.battery.saver.TestSupport.app;
import static com.hm.the.phone.clean.battery.saver.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_getset.jzz_AppModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The running processes come from /proc of a phone, which this host lacks, so the list the library
 * hands on is empty; apps are put in the list the way the loader fills it, before it is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RamCleanerTest {

    /**
     * The long 1024L keeps the product in long arithmetic: 4 * GB is 2^32, which would overflow an
     * int.
     */
    static final long GB = 1024L * 1024 * 1024;
    /**
     * Shadow of the context's ActivityManager; getBackgroundPackage() on it gives the last package
     * the screen asked to kill, or null if none.
     */
    ShadowActivityManager activityManager;

    @Before
    public void setUp() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4 * GB;
        memory.availMem = GB;
        // setMemoryInfo makes getMemoryInfo return these figures, so used memory is 3 GB of 4 GB.
        activityManager = shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setMemoryInfo(memory);
    }

    /** Opens the cleaner with the given running apps found by its loader. */
    static ActivityController<jzz_Ram> open(boolean pauseBeforeLoaded, jzz_AppModel... apps) {
        final List<Runnable> loads = new ArrayList<Runnable>();
        // Every AsyncTask started while the activity is created and resumed is queued in loads
        // instead of run, so apps can be added before its work runs.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                loads.add(command);
            }
        });
        ActivityController<jzz_Ram> controller = Robolectric.buildActivity(jzz_Ram.class).create().start().resume().visible();
        if (pauseBeforeLoaded) {
            // The tests that pass true expect no app to be killed until a button is pressed:
            // endAll asserts the background package is still null here.
            controller.pause().resume();
        }
        for (jzz_AppModel running : apps) {
            // arrayList is read directly as a field of the activity; the apps must be in it before
            // the queued work runs.
            controller.get().arrayList.add(running);
        }
        // The queued work runs on the test thread; the results it posts wait on the main looper
        // until the idle below runs them.
        for (Runnable load : loads) {
            load.run();
        }
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static jzz_AppModel runningApp(String name, String packageName) {
        return new jzz_AppModel(new ColorDrawable(), name, "150000", packageName);
    }

    /**
     * The clean's worker thread may post one more pass, up to 500 ms after the list empties; it
     * runs here, not in a later test.
     */
    static void runTheWorkersLastPass() throws InterruptedException {
        // One second covers the 500 ms of the worker's last pass, and the idle then runs what it
        // posted.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensWithTheMemoryFiguresAndReportsTheCleanedRam() {
        jzz_Ram ram = open(false).get();
        // 75% is (4 GB - 1 GB) / 4 GB, taken from the memory info set in setUp.
        assertEquals("75%", jzz_ListHeaderRam.ramProgressBar.getText());
        assertEquals(75f, jzz_ListHeaderRam.ramProgressBar.getProgress(), 0);
        assertEquals("1 GB free", jzz_ListHeaderRam.txtFreeRam.getText().toString());
        assertEquals("System and Apps: 3 GB", jzz_ListHeaderRam.txtUsedRam.getText().toString());
        assertEquals("Total: 4 GB(excluded reserved memory)", jzz_ListHeaderRam.txtTotalRam.getText().toString());
        assertEquals("Background Applications: 0", jzz_ListHeaderRam.txtTotalApps.getText().toString());
        // With no apps listed, the test expects the animation layout already hidden and the finish
        // dialog shown.
        assertEquals(View.GONE, ram.findViewById(R.id.ramanimLayout).getVisibility());

        // getLatestDialog gives the dialog shown most recently, here the report of the clean.
        SweetAlertDialog dialog = (SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ram Cleaned", text(dialog.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.title_text));
        assertEquals("1 GB free", text(dialog.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text));
        // Pressing confirm is expected to close the screen.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(ram.isFinishing());
    }

    @Test
    public void cleaningKillsEveryListedAppThenReportsIt() throws Exception {
        jzz_Ram ram = open(false, runningApp("Game", "com.example.game"), runningApp("Chat", "com.example.chat")).get();
        // Only the last killed package is kept, so seeing the second app shows that the walk
        // reached the end of the list.
        assertEquals("com.example.chat", activityManager.getBackgroundPackage());
        // the list empties one pass every 500 ms on a worker thread, and the last pass reports
        Thread.sleep(2200);
        // Posts from the worker thread queue on the paused main looper and apply only when it is
        // idled here.
        ShadowLooper.idleMainLooper();
        assertEquals(0, ram.arrayList.size());
        assertEquals("Background Applications: 0", jzz_ListHeaderRam.txtTotalApps.getText().toString());
        SweetAlertDialog dialog = (SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        runTheWorkersLastPass();
    }

    @Test
    public void aRowShowsItsAppAndItsEndButtonKillsOnlyThatApp() {
        jzz_Ram ram = open(true, runningApp("Game", "com.example.game"), runningApp("Chat", "com.example.chat")).get();
        RecyclerView list = (RecyclerView) ram.findViewById(R.id.junk_list);
        // An exact measure and layout make the RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Chat", text(second, R.id.appname));
        assertEquals("RAM:146 MB", text(second, R.id.ramusage));

        second.findViewById(R.id.btnend).performClick();
        assertEquals("com.example.chat", activityManager.getBackgroundPackage());
        // The adapter and the header both drop to one app, and Game, the unpressed row, is left.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Game", ram.arrayList.get(0).getAppname());
        assertEquals("Background Applications: 1", jzz_ListHeaderRam.txtTotalApps.getText().toString());
    }

    @Test
    public void endAllKillsEveryListedAppWhenTheAutomaticCleanDidNotRun() throws Exception {
        jzz_Ram ram = open(true, runningApp("Game", "com.example.game"), runningApp("Chat", "com.example.chat")).get();
        assertNull(activityManager.getBackgroundPackage());

        ram.findViewById(R.id.btn_end_allApps).performClick();
        assertEquals("com.example.chat", activityManager.getBackgroundPackage());
        // Polls for up to 5 s in 100 ms steps, idling each time so that the worker's posted passes
        // apply, and stops as soon as the list is empty.
        for (int waited = 0; !ram.arrayList.isEmpty() && waited < 5000; waited += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, ram.arrayList.size());
        runTheWorkersLastPass();
    }
}
