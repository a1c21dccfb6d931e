/*
 * Robolectric tests that start MainActivity against shadowed memory info, storage stats, installed
 * packages and one running task, then check the diagnostic lines, the clean button and the panel
 * colour controls of the hosted fragment. Setup registers every shadow before setup(), so the
 * activity reads them when it is created. Tests that change values later, through setFreeRam or
 * install, then click so the activity reads them again. The colour tests mix real sleeps with
 * idling the main looper, because the cycle timer runs in wall-clock time and posts its repaints
 * to the main thread.
 */
package com.support.android.materialdiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Starts MainActivity as the launcher does, on a stand-in device with memory, storage, apps and tasks. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final int MB = 256; // 4096-byte blocks in a megabyte

    private ActivityManager activityManager;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startOnDevice() {
        activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Total RAM stays at 2048 MB, and free RAM starts at 512 MB for the Free Ram line.
        setFreeRam(512);
        // Sizes a part of a megabyte past whole ones, so that truncation shows.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 1024 * MB + 100, 512 * MB, 256 * MB + 200);
        // External storage holds whole megabytes: 10240 total and 5376 available, which is 5.25
        // GB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10240 * MB, 6144 * MB, 5376 * MB);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = 7;
        task.baseActivity = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        task.numActivities = 2;
        task.numRunning = 1;
        task.description = "Inbox";
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
        // setup() runs create, start and resume, so every shadow above has to be registered before
        // this call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void startShowsDiagnosticsOfTheDevice() {
        // Every line is printed before any assertion, so a failing run still shows all the values.
        int[] lines = {R.id.txtuuuuu44476, R.id.txtghjk444, R.id.txtghjkkkk444, R.id.txtuuuuu444, R.id.txtghjk123,
                R.id.txtghjkkkk123, R.id.txtuuuuu123, R.id.txtghjk, R.id.txtghjkkkk, R.id.txtuuuuu, R.id.txtuuuuu1234};
        for (int line : lines) {
            System.out.println(text(line));
        }
        assertEquals("• Running Apps: 1", text(R.id.txtuuuuu44476)); // the launcher activities: MainActivity alone
        // Root storage has 1024*256+100 blocks, which truncate to 1024MB. The available count,
        // 256*256+200, gives the expected 256MB rather than the 512*256 free blocks, and busy is
        // 1024 - 256.
        assertEquals("• Total Memory: 1024MB", text(R.id.txtghjk444));
        assertEquals("• Free Memory: 256MB", text(R.id.txtghjkkkk444));
        assertEquals("• Busy Memory: 768MB", text(R.id.txtuuuuu444));
        assertEquals("• Total Memory: 10240MB", text(R.id.txtghjk123));
        // 5376 MB is 5.25 GB, and the expected text keeps only the whole 5.
        assertEquals("• Free Memory: 5GB", text(R.id.txtghjkkkk123));
        assertEquals("• Busy Memory: 4864MB", text(R.id.txtuuuuu123));
        // Heap size isn't shadowed, so the expected value comes from this JVM.
        assertEquals("• Max Heap Size: " + Runtime.getRuntime().maxMemory() / 1048576L + "MB", text(R.id.txtghjk));
        assertEquals("• Free Ram: 512MB", text(R.id.txtghjkkkk));
        assertEquals("• Total Ram: 2048MB", text(R.id.txtuuuuu));
        assertEquals("• id: 7\nbaseActivity: com.example.mail/com.example.mail.Inbox\nnumActivities: 2\nnumRunning: 1\n"
                + "description: Inbox\n\n", text(R.id.txtuuuuu1234));
    }

    @Test
    public void cleanKillsUserAppsButNotSystemOnesNorTheTorchAndReadsRamAgain() {
        // Installed in this order, the last package asked to be killed tells if either exception failed.
        install("com.example.game", 0);
        install("com.example.clock", ApplicationInfo.FLAG_SYSTEM);
        install("com.material.torchwidget.blackfree", 0);
        setFreeRam(900);
        activity.findViewById(R.id.buttonclean).performClick();
        // The shadow keeps only the last package passed for killing. The game is expected here
        // because the clock and the torch, installed after it, are both skipped.
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
        // 900 rather than 512 shows RAM is read again after the clean; on this path the unit is
        // written in lowercase.
        assertEquals("• Free Ram: 900mb", text(R.id.txtghjkkkk));
        // This app and the game are closed; the clock and the torch are not.
        assertEquals("• Closed Apps: 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedColourStopsTheCycleAndPaintsThePanel() throws Exception {
        click(R.id.fabextra002);
        click(R.id.fabextra001);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds the picker layout, whose children are the preview at 0,
        // red at 1, green at 2, blue at 3 and OK at 4.
        ViewGroup picker = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Black means all three channels start at 0.
        assertEquals(Color.BLACK, ((ColorDrawable) picker.getChildAt(0).getBackground()).getColor());
        ((SeekBar) picker.getChildAt(1)).setProgress(0x12);
        ((SeekBar) picker.getChildAt(3)).setProgress(0x56);
        // Red 0x12, green still 0 and blue 0x56, with full alpha added by Color.rgb.
        assertEquals(0xFF120056, ((ColorDrawable) picker.getChildAt(0).getBackground()).getColor());
        picker.getChildAt(4).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0xFF120056, panelColour());
        assertEquals("#ff120056", ShadowToast.getTextOfLatestToast());
        // 1300 ms is past the cycle's first repaint, so an unchanged colour means the pick stopped
        // the cycle.
        runMainLooperAfter(1300);
        assertEquals(0xFF120056, panelColour());
    }

    @Test
    public void randomColourStopsTheCycleAndPaintsThePanelOpaque() throws Exception {
        click(R.id.fabextra002);
        click(R.id.fabextrarandom);
        int colour = panelColour();
        assertEquals(255, Color.alpha(colour));
        assertEquals(colour, Color.parseColor(ShadowToast.getTextOfLatestToast()));
        runMainLooperAfter(1300);
        assertEquals(colour, panelColour());
    }

    @Test
    public void cycleRepaintsFromASecondOnWithOneTimerUntilPaused() throws Exception {
        click(R.id.fabextra002);
        Object timer = ReflectionHelpers.getField(fragment(), "timer");
        click(R.id.fabextra002);
        // A second click must reuse the running timer rather than start another.
        assertSame(timer, ReflectionHelpers.getField(fragment(), "timer"));
        runMainLooperAfter(300);
        // 300 ms in, nothing has been painted yet; the first repaint lands only by 1300 ms.
        assertNull(activity.findViewById(R.id.sfondopannello).getBackground());
        runMainLooperAfter(1000);
        int first = panelColour();
        runMainLooperAfter(200);
        // Within 200 ms more, another repaint has changed the colour.
        assertNotEquals(first, panelColour());
        controller.pause();
        // The 100 ms wait lets a repaint posted just before the pause land, so the next reading is
        // settled.
        runMainLooperAfter(100);
        int paused = panelColour();
        runMainLooperAfter(300);
        // No change over 300 ms shows that the pause stopped the repaints.
        assertEquals(paused, panelColour());
    }

    @Test
    public void busyExtMemoryIsTotalLessAvailableInMegabytes() {
        // 10240 MB total less 5376 MB available.
        assertEquals("4864", fragment().BusyExtMemory());
    }

    private void setFreeRam(long megabytes) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Total RAM is fixed, so each call changes only the free figure.
        memory.totalMem = 2048 * 1048576L;
        memory.availMem = megabytes * 1048576L;
        shadowOf(activityManager).setMemoryInfo(memory);
    }

    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private ObjectsFragment4 fragment() {
        // MainActivity adds the fragment to this container on its first create.
        return (ObjectsFragment4) activity.getFragmentManager().findFragmentById(R.id.sfondopannello);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private int panelColour() {
        return ((ColorDrawable) activity.findViewById(R.id.sfondopannello).getBackground()).getColor();
    }

    /** Lets the colour timer run for a while, then runs what it posted to the main thread. */
    private static void runMainLooperAfter(long millis) throws InterruptedException {
        // This is a real sleep, because the timer thread keeps wall-clock time and the looper idle
        // alone wouldn't advance it.
        Thread.sleep(millis);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
