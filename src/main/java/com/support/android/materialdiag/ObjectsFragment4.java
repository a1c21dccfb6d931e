/*
 * Reads memory and storage figures from the system, shows them in text views, and lets the user
 * recolour a panel that lives in the host activity. onCreateView computes each figure once when
 * the view is built; afterwards only the clean button refreshes the free RAM line. Three floating
 * buttons share the timer and timerTask fields. The picker and random buttons stop any running
 * timer before setting a colour, and the third button starts a MyTimer that repaints the panel at
 * a fixed interval. onPause cancels that timer, and the panel must exist in the activity while the
 * fragment is attached.
 */
package com.support.android.materialdiag;

import android.animation.Animator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ObjectsFragment4 extends Fragment {
    private static StringBuffer buffer;
    /**
     * Null means no colour cycling is running; fabextra002 sets it, and the other two buttons and
     * onPause cancel it and set it back to null.
     */
    private Timer timer;
    private TimerTask timerTask;
    private SeekBar seekBar;
    private TextView runningApps;
    private TextView totalRam;
    private TextView freeRam;
    private TextView maxHeapSize;
    private TextView totalExternalMemory;
    private TextView busyExternalMemory;
    private TextView runningTasks;
    private TextView totalSystemMemory;
    private TextView freeSystemMemory;
    private TextView freeExternalMemory;
    private TextView busySystemMemory;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.friendsview4, container, false);
        String[] s1 = new String[] {
                "1",
                "2",
                "3",
                "4",
                "5",
                "6",
                "7",
                "8",
                "9",
                "10",
                "11",
                "12",
                "13"
        };
        final Button buttonclean = view.findViewById(R.id.buttonclean);
        buttonclean.setOnClickListener(new View.OnClickListener() {
            // Asks the system to kill the background processes of every installed non-system
            // package except one named package. closedApps counts each request, whether or not
            // that package had a process running.
            public void onClick(View v) {
                // close all apps
                final List<ApplicationInfo> packages;
                PackageManager pm;
                pm = getActivity().getPackageManager();
                //get a list of installed apps.
                packages = pm.getInstalledApplications(0);

                ActivityManager mActivityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                int closedApps = 0;

                for (ApplicationInfo packageInfo : packages) {
                    // Bit-mask test: packages with FLAG_SYSTEM set are skipped, so only
                    // user-installed packages reach the kill call.
                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) continue;

                    if (packageInfo.packageName.equals("com.material.torchwidget.blackfree")) {
                        continue;
                    }
                    else {
                        mActivityManager.killBackgroundProcesses(packageInfo.packageName);
                        closedApps++;
                    }
                }

                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(mi);
                // availMem is in bytes, and dividing by 1048576 gives whole MiB, for example
                // 2147483648 gives 2048.
                long availableMegs = mi.availMem / 1048576L;
                freeRam.setText("• Free Ram: " + availableMegs + "mb");
                Toast.makeText(getContext(), "• Closed Apps: "+ closedApps, Toast.LENGTH_LONG).show();

            }
        });

        // The count shown is the number of activities that resolve a MAIN intent with the LAUNCHER
        // category.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = getActivity().getPackageManager().queryIntentActivities(mainIntent,0);

        runningApps = view.findViewById(R.id.txtuuuuu44476);
        runningApps.setText("• Running Apps: " + pkgAppsList.size());

        // Measures the system partition. blockSize2 is a long, so each block-count product is
        // computed in 64 bits.
        StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        long blockSize2 = statFs.getBlockSize();          // Size of block in bytes
        long totalSize2 = statFs.getBlockCount() * blockSize2;
        long totalSize2meg = totalSize2 / 1048576L;
        long availableSize2 = statFs.getAvailableBlocks() * blockSize2;
        long availableSize2meg = availableSize2 / 1048576L;
        long freeSize2 = statFs.getFreeBlocks() * blockSize2;
        long freeSize2meg = freeSize2 / 1048576L;
        // Busy is total minus available, both already floored to MB, for example 4096 − 1024 =
        // 3072.
        long Busy2 = totalSize2meg - availableSize2meg;

        totalSystemMemory = view.findViewById(R.id.txtghjk444);
        totalSystemMemory.setText("• Total Memory: " + totalSize2meg + "MB");
        freeSystemMemory = view.findViewById(R.id.txtghjkkkk444);
        freeSystemMemory.setText("• Free Memory: " + (availableSize2meg) + "MB");
        busySystemMemory = view.findViewById(R.id.txtuuuuu444);
        busySystemMemory.setText("• Busy Memory: " + Busy2 + "MB");

        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both operands are cast to long before multiplying so a large volume's byte count cannot
        // overflow int.
        long totalSizeMega = ((long) stat.getBlockSize() * (long) stat.getBlockCount()) / 1048576L;
        System.out.println("Megs :" + totalSizeMega);
        long blockSize = stat.getBlockSize();           // Size of block in bytes
        long totalSize = stat.getBlockCount() * blockSize;        //Total space
        long availableSizemega = stat.getAvailableBlocks() * blockSize / 1048576L;
        long freeSizeMega = stat.getFreeBlocks() * blockSize / 1048576L;
        // Because total and available are each floored to MB before subtracting, the result can
        // differ by one from the exact figure.
        long Busy = totalSizeMega - availableSizemega;

        totalExternalMemory = view.findViewById(R.id.txtghjk123);
        totalExternalMemory.setText("• Total Memory: " + totalSizeMega + "MB");
        freeExternalMemory = view.findViewById(R.id.txtghjkkkk123);
        // Free space is shown in whole GB from getAvailableSpaceInGB, while the neighbouring lines
        // use MB, so 1.9 GB displays as 1.
        freeExternalMemory.setText("• Free Memory: " + getAvailableSpaceInGB() + "GB");
        busyExternalMemory = view.findViewById(R.id.txtuuuuu123);
        busyExternalMemory.setText("• Busy Memory: " + Busy + "MB");

        //Actual Ram Card
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;

        long totalMemory = mi.totalMem;
        long totalMegs = totalMemory / 1048576L;

        long percentAvail = mi.availMem / mi.totalMem;

        // Runtime figures describe this app's own VM heap, and maxMemory is the largest heap the
        // VM will try to use, not device RAM.
        Runtime info = Runtime.getRuntime();
        long freeSize = info.freeMemory();
        long totalSizeram = info.totalMemory();
        long usedSize = totalSizeram - freeSize;
        long usedSizeInMBram = usedSize / 1048576L; // 1024L * 1024L;
        long maxHeapSizeInMB = info.maxMemory() / 1048576L;

        maxHeapSize = view.findViewById(R.id.txtghjk);
        maxHeapSize.setText("• Max Heap Size: " + maxHeapSizeInMB + "MB");

        freeRam = view.findViewById(R.id.txtghjkkkk);
        freeRam.setText("• Free Ram: " + availableMegs + "MB");
        totalRam = view.findViewById(R.id.txtuuuuu);
        totalRam.setText("• Total Ram: " + totalMegs + "MB");

        runningTasks = view.findViewById(R.id.txtuuuuu1234);
        // Shows one block of text per task returned by getRunningTasksInfo.
        runningTasks.setText("• " + getRunningTasksInfo(getContext()));

        FloatingActionButton fabextra001 = view.findViewById(R.id.fabextra001);
        fabextra001.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#546E7A")));
        fabextra001.setRippleColor(Color.parseColor("#FFFFFF"));
        fabextra001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens with black as its initial colour. The listener stops any
                // cycling first so the next timer tick cannot overwrite the chosen colour.
                new ColorPickerDialog(getActivity(), new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void colorChanged(int color) {
                        if (timer != null) {
                            timer.purge();
                            timer.cancel();
                            timer = null;
                        }
                        if (timerTask != null) {
                            timerTask = null;
                        }

                        final CoordinatorLayout coordinatorLayout = getActivity().findViewById(R.id.sfondopannello);
                        coordinatorLayout.setBackgroundColor(color);
                        // toHexString prints the ARGB int without padding, so opaque red
                        // 0xFFFF0000 shows as "#ffff0000".
                        Toast.makeText(getContext(), "#" + Integer.toHexString(color), Toast.LENGTH_SHORT).show();

                    }
                }, Color.BLACK).show();
            }
        });

        FloatingActionButton fabextrarandom = view.findViewById(R.id.fabextrarandom);
        fabextrarandom.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#546E7A")));
        fabextrarandom.setRippleColor(Color.parseColor("#FFFFFF"));
        fabextrarandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask = null;
                }

                // Circular reveal needs API 21 or later. The else branch sets a random colour the
                // same way but without the animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    View myView = getActivity().findViewById(R.id.sfondopannello);

                    // get the center for the clipping circle

                    int cx = (myView.getLeft() + myView.getRight()) / 2;
                    int cy = (myView.getTop() + myView.getBottom()) / 2;

                    // create the animator for this view (the start radius is zero)
                    Animator anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, Math.max(myView.getWidth(), myView.getHeight()));

                    myView.setVisibility(View.VISIBLE);
                    anim.setDuration(650);
                    anim.start();

                    final Random rnd = new Random();
                    // Alpha 255 makes the colour opaque, and nextInt(256) gives each channel a
                    // value from 0 to 255 inclusive.
                    int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

                    final CoordinatorLayout coordinatorLayout = getActivity().findViewById(R.id.sfondopannello);
                    coordinatorLayout.setBackgroundColor(color);
                    Toast.makeText(getContext(), "#" + Integer.toHexString(color), Toast.LENGTH_SHORT).show();

                } else {
                    final Random rnd = new Random();
                    int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

                    final CoordinatorLayout coordinatorLayout = getActivity().findViewById(R.id.sfondopannello);
                    coordinatorLayout.setBackgroundColor(color);
                    Toast.makeText(getContext(), "#" + Integer.toHexString(color), Toast.LENGTH_SHORT).show();
                }
            }
        });

        FloatingActionButton fabextra002 = view.findViewById(R.id.fabextra002);
        fabextra002.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#546E7A")));
        fabextra002.setRippleColor(Color.parseColor("#FFFFFF"));
        fabextra002.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard stops repeated taps from starting a second timer while one is already
                // running.
                if (timer == null) {

                    timer = new Timer();

                    timerTask = new MyTimer();
                    // The first tick runs after 1000 ms, and later ticks follow at a fixed delay
                    // of 25 ms after each previous run.
                    timer.schedule(timerTask, 1000, 25);

                }
            }


        });

        return view;
    }


    /**
     * Runs on the Timer's background thread, so it posts the colour change to the UI thread, the
     * only thread allowed to touch views.
     */
    class MyTimer extends TimerTask {

        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                // This initializer runs when the Runnable is constructed, on the timer thread at
                // each tick, so the panel is looked up once per tick before posting.
                final CoordinatorLayout coordinatorLayout = getActivity().findViewById(R.id.sfondopannello);

                @Override
                public void run() {
                    Random rand = new Random();

                    coordinatorLayout.setBackgroundColor(Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256)));
                }
            });
        }
    }

    /**
     * Returns whole GiB of available external storage, floored. availableBlocks is a long, so the
     * product stays 64-bit; for example, 3,000,000 blocks of 4096 bytes is 12,288,000,000 bytes,
     * which gives 11.
     */
    public static long getAvailableSpaceInGB(){
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long availableBlocks = stat.getAvailableBlocks();
        long blockSizeInBytes = stat.getBlockSize();
        long sizeInGB = availableBlocks * blockSizeInBytes / (1024 * 1024 * 1024);
        return sizeInGB;
    }


    /**
     * Stops colour cycling whenever the fragment leaves the foreground, and nulls both fields so
     * fabextra002 can start a fresh timer later. onResume does not restart it.
     */
    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of HomeFragment"); super.onPause();
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Casts the host to AppCompatActivity, so any other host type throws ClassCastException.
     */
    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Returns busy external storage in MB as text. The byte math is done in long, and the cast to
     * int holds for volumes below about two million GB.
     */
    public String BusyExtMemory() {

        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

        int Total = (int) (((long) statFs.getBlockCount() * statFs.getBlockSize()) / 1048576);
        int Free = (int) (((long) statFs.getAvailableBlocks() * statFs.getBlockSize()) / 1048576);
        int Busy = Total - Free;
        return Integer.toString(Busy);
    }

    /**
     * Builds one five-line block per task, separated by blank lines, for at most 100 tasks. On
     * newer Android versions getRunningTasks returns only the caller's own tasks.
     */
    public static String getRunningTasksInfo(Context context)
    {
        //Create a new StringBuffer
        StringBuffer sInfo = new StringBuffer();

        //Get the activity manager
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        //Get a list of the tasks
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);

        //Create a task iterator
        Iterator<ActivityManager.RunningTaskInfo> taskIterator = tasks.iterator();

        //Iterate and populate string buffer.
        while(taskIterator.hasNext()) {
            //Get the next task record
            ActivityManager.RunningTaskInfo ti = taskIterator.next();
            // Each block reads like "id: 12", then baseActivity as package/class, then the
            // activity counts and the description, which may print as "null".
            sInfo.append("id: ").append(ti.id);
            sInfo.append("\nbaseActivity: ").append(ti.baseActivity.flattenToString());
            sInfo.append("\nnumActivities: ").append(ti.numActivities);
            sInfo.append("\nnumRunning: ").append(ti.numRunning);
            sInfo.append("\ndescription: ").append(ti.description);
            sInfo.append("\n\n");
        }

        //Return the string value
        return sInfo.toString();
    }
}
