/*
 * Shows device memory use and the background apps holding it, then ends those apps and reports the
 * result. AsyncRamProcessLoad fills arrayList off the main thread from the running processes,
 * their PSS and their installed package info. When loading finishes, the list appears under a
 * header whose figures action() reads from ActivityManager, and clean_ram starts at once unless
 * the activity was paused. clean_ram kills each listed package, empties the list on a timer, then
 * shows a dialog whose Ok button shows an interstitial ad or finishes the activity.
 */
package com.hm.the.phone.clean.battery.saver.jzz_activites;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_adapter.jzz_RamAdapter;
import com.hm.the.phone.clean.battery.saver.jzz_classes.jzz_CleanUtil;
import com.hm.the.phone.clean.battery.saver.jzz_classes.jzz_ContextUtil;
import com.hm.the.phone.clean.battery.saver.jzz_classes.jzz_Detail;
import com.hm.the.phone.clean.battery.saver.jzz_getset.jzz_AppModel;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.natasa.progressviews.CircleProgressBar;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

public class jzz_Ram extends AppCompatActivity {

    //------------------------------------------------- header variables -------------------
    public static TextView txtTotalRam, txtUsedRam, txtFreeRam, txtTotalApps;
    public static CircleProgressBar ramProgressBar;

    String TAG = "SmartManager";
    /**
     * Shared by the loader task, the adapter built in onPostExecute and the cleaning thread. Rows
     * are added only by getallapps and removed only through mJzzRamAdapter.
     */
    ArrayList<jzz_AppModel> arrayList = new ArrayList<jzz_AppModel>();
    jzz_AppModel jzzAppModel;
    Button btn_EndAllApps;
    ListView list;
    Long  free_ram;



    private jzz_ListHeaderRam mHeaderViewRam;

    private jzz_RamAdapter mJzzRamAdapter;
    RecyclerViewHeader header;
    RecyclerView recyclerView;
    LinearLayout mRamAnimLayout;
    RotateLoading rotateLoading;

    private InterstitialAd mInterstitialAd;

    /**
     * Set to false in onPause and never set back to true, so after any pause both the automatic
     * clean and the success dialog are skipped for the rest of this instance.
     */
    boolean not_paused = true;







    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jzz_ram_layout);
        initialize();

        // The process scan runs on a worker thread, and the list, header and auto clean are set up
        // only in its onPostExecute.
        new AsyncRamProcessLoad().execute();
    }

    private void initialize(){
        // The application context is stored in a static field of jzz_ContextUtil before any other
        // setup.
        jzz_ContextUtil.sApplicationContext = getApplicationContext();

        header = (RecyclerViewHeader) findViewById(R.id.header);
        recyclerView = (RecyclerView) findViewById(R.id.junk_list);
        recyclerView.setItemAnimator(new SlideInLeftAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mHeaderViewRam = new jzz_ListHeaderRam(this,recyclerView);

        mRamAnimLayout = (LinearLayout) findViewById(R.id.ramanimLayout);
        rotateLoading = (RotateLoading) findViewById(R.id.rotateloading);
        rotateLoading.start();

        // The ad is requested once here, so ram_cleaned can only show it if loading has finished
        // by the time the user taps Ok.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        requestNewInterstitial();


        btn_EndAllApps = (Button) findViewById(R.id.btn_end_allApps);
        btn_EndAllApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clean_ram();
            }
        });
        Log.i("iamin","action = "+getAvailableRam());
        free_ram = getAvailableRam();
    }



    /**
     * Refreshes the header from fresh memory readings; it is called from onResume, after loading
     * and after cleaning. Each getter queries the system again, so the figures on one refresh can
     * differ slightly from each other.
     */
    public void action(){

        jzz_ListHeaderRam.ramProgressBar.setRoundEdgeProgress(false);
        jzz_ListHeaderRam.ramProgressBar.setTextSize(52);
        jzz_ListHeaderRam.ramProgressBar.setStartPositionInDegrees(270);


        jzz_ListHeaderRam.txtTotalApps.setText("Background Applications: " + String.valueOf(arrayList.size()));
        jzz_ListHeaderRam.ramProgressBar.setText(getPercentageusedRam() + "%");
        // getPercentageusedRam returns a whole-number string, so it parses straight to the int the
        // progress bar expects.
        jzz_ListHeaderRam.ramProgressBar.setProgress(Integer.parseInt(getPercentageusedRam()));
        jzz_ListHeaderRam.txtFreeRam.setText(jzz_Detail.bytesToHuman(getAvailableRam()) + " free");
        jzz_ListHeaderRam.txtUsedRam.setText("System and Apps: " + jzz_Detail.bytesToHuman((getTotalRamSize() - getAvailableRam())));
        jzz_ListHeaderRam.txtTotalRam.setText("Total: " + jzz_Detail.bytesToHuman(getTotalRamSize()) + "(excluded reserved memory)");


    }

    public void clean_ram(){


        // Each package is passed to jzz_CleanUtil.killAppProcesses first. The rows are then
        // removed on a timer that does not look at any kill result.
        for(jzz_AppModel info : arrayList){
            jzz_CleanUtil.killAppProcesses(info.getPkgname());
        }

        // With nothing listed, the dialog appears at once, without the timer or a header refresh.
        if(arrayList.size() == 0){
            if(not_paused)
                ram_cleaned();
        }else{

            final Handler handler = new Handler();
            new Thread(new Runnable() {
                public void run() {
                    // The loop ends only when arrayList is empty, so it depends on the removals
                    // made through mJzzRamAdapter shrinking this same list. Every 500 ms it posts
                    // its work to the main thread, where adapter changes must happen.
                    while (arrayList.size() != 0) {
                        try {
                            Thread.sleep(500);
                            handler.post(new Runnable() {
                                public void run() {
                                    if (arrayList.size() != 0) {
                                        // From the end, so removing a row shifts none still to come.
                                        for(int i = arrayList.size() - 1; i >= 0; i--){
                                            mJzzRamAdapter.remove(i);
                                        }

                                        jzz_ListHeaderRam.txtTotalApps.setText("Background Applications: " + String.valueOf(arrayList.size()));
                                    } else {
                                        // This branch runs only for a post queued before an
                                        // earlier post had emptied the list. It refreshes the
                                        // header figures and then shows the dialog.
                                        action();
                                        Thread.interrupted();
                                        if(not_paused)
                                            ram_cleaned();
                                    }
                                }
                            });
                        } catch (Exception e) {

                        }

                    }
                    if(arrayList.size() < 1)
                        Thread.interrupted();
                }
            }).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        action();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Used memory as a truncated percentage of total. Example: total 4,000,000,000 and available
     * 1,000,000,000 give busy 3,000,000,000, and 3,000,000,000 * 100 / 4,000,000,000 = "75".
     * Multiplying by 100 before dividing keeps the result from collapsing to 0 under long
     * division.
     */
    public String getPercentageusedRam(){
        long busyram = getTotalRamSize() - getAvailableRam();
        return String.valueOf(busyram * 100 / getTotalRamSize());
    }

    /**
     * Both getters fill a new ActivityManager.MemoryInfo on each call and return bytes.
     */
    long getTotalRamSize() {
        ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);

        return memInfo.totalMem;
    }

    long getAvailableRam() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableBytes = mi.availMem;
        return availableBytes;
    }


    /**
     * Runs on the AsyncTask worker thread and only appends to arrayList. The TreeMap orders
     * processes by ascending pid and keeps one name per pid.
     */
    public void getallapps(){

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        Log.i(TAG, " memoryInfo.availMem " + memoryInfo.availMem + "\n");
        Log.i(TAG, " memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n");
        Log.i(TAG, " memoryInfo.threshold " + memoryInfo.threshold + "\n");

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = getRunningAppProcessInfo(this);
        Map<Integer, String> pidMap = new TreeMap<Integer, String>();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses)
        {
            pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);
        }
        Collection<Integer> keys = pidMap.keySet();
        for(int key : keys)
        {
            int pids[] = new int[1];
            pids[0] = key;
            // Each pid is queried on its own, and every MemoryInfo returned adds one row.
            // getTotalPss is in kilobytes and is stored as a string.
            Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
            for(Debug.MemoryInfo pidMemoryInfo: memoryInfoArray)
            {
                Log.i(TAG, String.format("** MEMINFO in pid %d [%s] **\n",pids[0],pidMap.get(pids[0])));
                Log.i(TAG, " pidMemoryInfo.getTotalPrivateDirty(): " + pidMemoryInfo.getTotalPrivateDirty() + "\n");
                Log.i(TAG, " pidMemoryInfo.getTotalPss(): " + pidMemoryInfo.getTotalPss() + "\n");
                Log.i(TAG, " pidMemoryInfo.getTotalSharedDirty(): " + pidMemoryInfo.getTotalSharedDirty() + "\n");
                PackageManager packageManager = getApplicationContext().getPackageManager();
                try {
                    // The process name is used as the package name. A process whose name is not an
                    // installed package throws NameNotFoundException and is left out of the list.
                    ApplicationInfo ai = this.getPackageManager().getApplicationInfo(pidMap.get(pids[0]), 0);
                    Drawable appIcon = packageManager.getApplicationIcon(ai);
                    String appName = (String) packageManager.getApplicationLabel(ai);
                    arrayList.add(new jzz_AppModel(appIcon, appName, String.valueOf(pidMemoryInfo.getTotalPss()),pidMap.get(pids[0])));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * From Android 5.1 (LOLLIPOP_MR1) on, getRunningAppProcesses lists only the caller's own
     * processes. For those releases the AndroidProcesses library's list is converted into
     * RunningAppProcessInfo objects with name, pid and uid copied and a null package list.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfo(Context context) {
        List<ActivityManager.RunningAppProcessInfo> procList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<AndroidAppProcess> procInfoList = AndroidProcesses.getRunningAppProcesses();
            procList = new ArrayList<ActivityManager.RunningAppProcessInfo>();

            for (AndroidAppProcess process : procInfoList) {
                ActivityManager.RunningAppProcessInfo procInfo =
                        new ActivityManager.RunningAppProcessInfo(process.name, process.pid , null);
                procInfo.uid = process.uid;
                procList.add(procInfo);
            }

        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            procList = am.getRunningAppProcesses();

        }
        return procList;
    }

    @Override
    protected void onPause() {
        super.onPause();
        not_paused = false;
        Log.i("iamin", "jzz_Ram Onpause");
    }

    /**
     * The dialog cannot be cancelled, so Ok is the only way out. Its text repeats the free-RAM
     * line that action() last wrote to the header.
     */
    public void ram_cleaned() {

        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setCancelable(false);
        dialog.setTitleText("Ram Cleaned")
                .setContentText(jzz_ListHeaderRam.txtFreeRam.getText().toString())
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                        // With the ad loaded, finishing waits for onAdClosed; without it, the
                        // activity finishes at once.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            finish();
                        }
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                finish();
                            }
                        });

                    }
                })
                .show();
    }



    /**
     * Marks the emulator as a test device for this request.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private class AsyncRamProcessLoad extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getallapps();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mJzzRamAdapter = new jzz_RamAdapter(jzz_Ram.this,arrayList);
            header.addView(mHeaderViewRam);
            header.attachTo(recyclerView);
            recyclerView.setAdapter(mJzzRamAdapter);
            action();

            mRamAnimLayout.setVisibility(View.GONE);

            // Cleaning starts on its own after loading, unless onPause has already run.
            if(not_paused)
                clean_ram();

        }
    }

}
