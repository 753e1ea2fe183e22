/*
 * Drives one force-stop pass over an app chosen elsewhere, behind a full-screen overlay.
 * onStartCommand builds the overlay with BannerLayout when accessibility_layout is set, and
 * BannerLayout calls quit(). quit() opens the app's system details page and sets the
 * "ServiceRunning" preference to 1. While that flag is 1, onAccessibilityEvent clicks a "force
 * stop" node and then the dialog's button1. After that confirm, or after a 5 s fallback, the flag
 * goes back to 0 and loop_complete() plays the rocket animation and removes the overlay. The
 * preferences, the static window fields and perform_global_action are shared across these
 * callbacks, and onServiceConnected must run first because it creates sharedPreferences and
 * editor.
 */
package com.hm.the.phone.clean.battery.saver.jzz_accessibility_service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_adapter.jzz_AppAdapter;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;

import java.util.Iterator;
import java.util.List;

public class jzz_CheckAccessibilityService extends AccessibilityService {

   private static final String TAG = "iamin";
   /**
    * Nothing in this class sets this to true. onStartCommand builds the overlay only while it is
    * true and then clears it, so each start request after it is set shows at most one overlay.
    */
   public static   boolean accessibility_layout =false;
    /**
     * Read only by the overlay's back-key handler.
     */
    public static  boolean accessibility_from_activity =false;
    /**
     * Static so the static remove_view can reach it. BannerLayout sets it and remove_view nulls it
     * after a successful removal, so null means no overlay root is attached through it.
     */
    public static  WindowManager windowManager ;
    public  RelativeLayout relAccessService;
    /**
     * Created in BannerLayout. Its getApp_package() value selects the entry of
     * jzz_AppAdapter.listStorage that quit works on, so quit needs BannerLayout to have run first.
     */
    jzz_SharedPreference jzzSharedPreferences_obj;
    /**
     * Opened on the "SmartManager" file in onServiceConnected and again in onDestroy. Its
     * "ServiceRunning" int is 1 only from the moment quit opens the details page until the confirm
     * click or the 5 s fallback clears it.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * True from BannerLayout until 3 s after loop_complete. While true, a Back action follows the
     * confirm (or the fallback) so the details page is left.
     */
    boolean  perform_global_action =false;
    boolean stop_app=false;
    private InterstitialAd mInterstitialAd;
    ViewGroup mAnimationLayout,mAddLayout;
    TextView imgAppBoosted;
    ImageView imgAppsIcons,imgRocket, animatedCircleLoadingView;
    private Point szWindow;
    /**
     * Last service instance that built an overlay; set in BannerLayout.
     */
    public static jzz_CheckAccessibilityService jzzCheckAccessibilityService_obj ;
    VideoController mVideoController;
    WindowManager.LayoutParams params;
    /**
     * Root view added to the window manager; removing it in remove_view also takes away the
     * inflated animation layout inside it.
     */
    static ViewGroup mParentView;
    /**
     * Counts confirm clicks in the current pass; loop_complete resets it to 0.
     */
    int confirm_clicks=0;

    /**
     * Acts only on window state changes while a pass is pending. A page change can deliver one
     * event with the force-stop button and a later one with the confirm dialog, so both searches
     * run on every such event.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        Log.i(TAG, "ACC::onAccessibilityEvent: " + event.getEventType());

        // Only act while a force-stop run has been started from quit()
        if (sharedPreferences.getInt("ServiceRunning",0) == 1) {
            if (AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED == event.getEventType()) {
                // The source can be null, and then the event is ignored.
                AccessibilityNodeInfo nodeInfo = event.getSource();

                Log.i(TAG, "ACC::onAccessibilityEvent: nodeInfo=" + nodeInfo);
                if (nodeInfo != null) {

                    // The text search matches any node whose text contains "force stop", ignoring
                    // case.
                    List<AccessibilityNodeInfo> left_button = nodeInfo.findAccessibilityNodeInfosByText ("force stop");
                    Iterator<AccessibilityNodeInfo> iterator_item = left_button.iterator();
                    // Only the first match is clicked. If the page shows no such text, nothing is
                    // clicked here and the pass waits for the fallback in quit.
                    if (iterator_item.hasNext()) {
                        AccessibilityNodeInfo node = iterator_item.next();
                        Log.i(TAG, "ACC::onAccessibilityEvent: left_button " + node);
                        node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    }

                    // Confirm button of the force-stop dialog
                    List<AccessibilityNodeInfo> button_ok = nodeInfo.findAccessibilityNodeInfosByViewId("android:id/button1");
                    iterator_item = button_ok.iterator();

                    // Any window holding a node with the id android:id/button1 gets its first such
                    // node clicked while the flag is 1.
                    if (iterator_item.hasNext()) {
                        AccessibilityNodeInfo node = iterator_item.next();
                        Log.i(TAG, "ACC::onAccessibilityEvent: button1 " + node);
                        node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        // Clearing the flag right after the click stops later window events from
                        // clicking again. It also makes the 5 s fallback in quit find 0 and do
                        // nothing, so loop_complete runs once per pass.
                        editor.putInt("ServiceRunning", 0).apply();
                        confirm_clicks++;
                        // Timeline after the confirm at t = 0: Back at 1000 ms, loop_complete at
                        // 2500 ms, then the rocket flies for 1 s and the overlay is removed at
                        // 5500 ms.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {


                                // Back leaves the details page, so the user ends up on the screen
                                // that was shown before it.
                                if (perform_global_action) {
                                    performGlobalAction(GLOBAL_ACTION_BACK);

                                }

                                final Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {


                                        loop_complete();
                                    }
                                }, 1500);
                            }
                        }, 1000);

                    }
                }
            }
        }
    }

    /**
     * Limits delivered events to window state changes and includes views not marked important, so
     * the force-stop and button1 nodes can be found. Resetting the flag to 0 keeps a pass left
     * pending before a restart from resuming.
     */
    @Override
    public void onServiceConnected() {
        Log.i(TAG, "ACC::onServiceConnected: ");
        AccessibilityServiceInfo config = new AccessibilityServiceInfo();
        config.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
        config.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN){
            config.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
        }
        setServiceInfo(config);
        sharedPreferences = getSharedPreferences("SmartManager", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("ServiceRunning", 0).apply();


    }

    @Override
    public void onInterrupt() {
    }

    /**
     * Clears the flag, removes the overlay and unregisters the battery receiver when the service
     * goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Fetched again here so the flag can be reset even if onServiceConnected never ran.
        sharedPreferences = getSharedPreferences("SmartManager", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("ServiceRunning", 0).apply();
        Log.i("iamin", "service_ondestory");
        if (relAccessService!=null)
           windowManager.removeView(relAccessService);
        remove_view();
        // batterReceiver is null unless BannerLayout has registered one.
        if (batterReceiver != null)
            unregisterReceiver(batterReceiver);

    }

    /**
     * Returns true only when the global accessibility switch is 1 and the colon-separated list of
     * enabled services holds this service's component name, compared ignoring case. For example, a
     * value "x/y:" followed by that name splits into two entries, and the second one matches. A
     * missing switch setting leaves accessibilityEnabled at 0, so the result is false.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        int accessibilityEnabled = 0;
        final String ACCESSIBILITY_SERVICE_NAME ="com.hm.the.phone.clean.battery.saver/com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_CheckAccessibilityService";
        boolean accessibilityFound = false;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(),Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.i("imain", "ACCESSIBILITY: " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.i("imain", "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.i("imain", "***ACCESSIBILIY IS ENABLED***: ");
            String settingValue = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            Log.i("imain", "Setting: " + settingValue);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessabilityService = mStringColonSplitter.next();

                    Log.i("imain", "Setting: " + accessabilityService);
                    if (accessabilityService.equalsIgnoreCase(ACCESSIBILITY_SERVICE_NAME))
                    {
                        Log.i("imain", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }

            Log.i("imain", "***END***");
        }
        else
        {
            Log.i("imain", "***ACCESSIBILIY IS DISABLED***");
        }


        // accessibilityFound is never changed, so every path that reaches this line returns false.
        return accessibilityFound;

    }
    /**
     * A start request with accessibility_layout set builds the overlay and starts a pass. Because
     * the flag is cleared afterwards, further start calls do nothing extra until it is set again.
     */
    public int onStartCommand(final Intent intent, int flags, int startId) {

        if ( accessibility_layout) {
            BannerLayout();
            accessibility_layout = false;

            Log.i("iamini", "onstartcommand");
        }

        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Removes the overlay root and nulls windowManager, so a second call does nothing. Exceptions
     * are logged and swallowed; in that case windowManager keeps its value. It is called from
     * loop_complete, the back key and onDestroy.
     */
    public static void remove_view() {
        try {
            if (windowManager != null)
                windowManager.removeViewImmediate(mParentView);
            windowManager = null;
        } catch (Exception e) {

            Log.i("iamin","view remove eror = " +e);
        }

    }
    /**
     * Ends a pass: resets the click count, flies the rocket up, and 3 s later hides the animation
     * layout and removes the overlay. It is reached from the confirm path or the 5 s fallback.
     * Both clear the flag first, so only one of them calls it per pass.
     */
    public void loop_complete() {

        confirm_clicks=0;
        Log.i("iamincheck","//////Loop Completed //////////");
        SlideToAbove();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        perform_global_action =false;
                        mAnimationLayout.setVisibility(View.GONE);
                        remove_view();

                    }
                }, 3000);
    }

    /**
     * Moves imgRocket up by seven times its own height over 1 s and keeps it at the end position.
     * For example, a 100 px tall rocket ends 700 px above its start. When the slide ends, the
     * boosted text is shown.
     */
    public void SlideToAbove() {
        //setting an aninamtion

        final Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -7.0f);
        slide.setDuration(1000);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);


        //slide to top .

        imgRocket.startAnimation(slide);

        // The listener is attached after startAnimation; it still receives the end callback, which
        // comes 1 s later.
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                imgAppBoosted.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Builds an ad request that treats the emulator as a test device and loads it into
     * mInterstitialAd.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();


        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Posts two steps on the main thread. At 10 ms the selected app's icon is shown with the
     * dismiss animation. At 520 ms the app's details page opens with the flag set to 1, so
     * onAccessibilityEvent starts clicking. The try covers only the posting, so exceptions thrown
     * inside the runnables are not caught here.
     */
    public void quit() {

        try
        {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("iamincheck","//////app rotations//////////" + " = 1" );
                    // The icon comes from the listStorage entry picked by the stored app key; the
                    // same entry gives the package in the next step.
                    imgAppsIcons.setImageDrawable(jzz_AppAdapter.listStorage.get(jzzSharedPreferences_obj.getApp_package()).getIcon());
                    Animation anim = AnimationUtils.loadAnimation(jzz_CheckAccessibilityService.this, R.anim.dismiss);
                    anim.setDuration(500);
                    imgAppsIcons.setAnimation(anim);
                }
            }, 10);


            // Open the app's system details page so the force-stop button can be clicked
            final Handler detailsHandler = new Handler(Looper.getMainLooper());
            detailsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                    // The "package:" URI names the package whose details page opens.
                    intent.setData(Uri.parse("package:" + jzz_AppAdapter.listStorage.get(jzzSharedPreferences_obj.getApp_package()).getApp_pkg()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    // setFlags replaces the flags set by addFlags, so EXCLUDE_FROM_RECENTS is
                    // repeated here to keep it. NEW_TASK is needed to start an activity from a
                    // service context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    // The flag is set before startActivity so the window change of the new page is
                    // already acted on.
                    editor.putInt("ServiceRunning", 1).apply();
                    startActivity(intent);
                    // No confirm dialog comes when the app is already stopped or the page is in
                    // another language. A run still pending then ends here as after a confirm.
                    detailsHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 5 s after the page opens and acts only if no confirm has
                            // cleared the flag in the meantime.
                            if (sharedPreferences.getInt("ServiceRunning", 0) == 1) {
                                editor.putInt("ServiceRunning", 0).apply();
                                if (perform_global_action)
                                    performGlobalAction(GLOBAL_ACTION_BACK);
                                loop_complete();
                            }
                        }
                    }, 5000);


                }
            }, 520);
        }
        catch (Exception e)
        {
            try {

                Log.i("iamin", " error  = " + e );
            }
            catch (Exception e1)
            {

            }
        }
    }
    /**
     * Inflates the animation layout, registers the battery receiver, and adds a full-screen root
     * window holding the layout. It then starts the rocket fade and the endless spinner, marks the
     * pass for a Back action and calls quit.
     */
    public  void BannerLayout() {


        szWindow = new Point();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mAnimationLayout = (RelativeLayout) ((LayoutInflater) getSystemService(
                Service.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.jzz_content_service_layout, null);
        imgAppsIcons =(ImageView) mAnimationLayout.findViewById(R.id.img_appIcons);
        imgAppBoosted =(TextView) mAnimationLayout.findViewById(R.id.img_app_bossted);

        animatedCircleLoadingView=(ImageView)mAnimationLayout.findViewById(R.id.circle_loading_view);
        imgRocket=(ImageView) mAnimationLayout.findViewById(R.id.img_rocket);
        // Created here, before quit reads the stored app key from it.
        jzzSharedPreferences_obj=new jzz_SharedPreference(this);

        jzzCheckAccessibilityService_obj =this;

        // The receiver of an earlier overlay is replaced, so one stays registered until onDestroy.
        if (batterReceiver != null)
            unregisterReceiver(batterReceiver);
        batterReceiver = new GetBatterStatus();

        // ACTION_BATTERY_CHANGED is sticky, so onReceive fires at once with the current state.
        registerReceiver(batterReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // getSize is used from Honeycomb on; older releases read the width and height
            // separately.
            windowManager.getDefaultDisplay().getSize(szWindow);
        } else {
            szWindow.set(windowManager.getDefaultDisplay().getWidth(),
                    windowManager.getDefaultDisplay().getHeight());
        }


        // Full-screen window above other apps while Settings is driven underneath. It is not
        // focusable, so the details page behind keeps input focus. From Android 8 a phone window
        // is refused; this service adds an accessibility overlay instead.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        // Top-left gravity with x = 0 and y = 0 puts the match-parent window at the screen's
        // corner, so it covers the whole screen.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;

        // Back removes the overlay and is consumed by returning true; other keys go to the normal
        // dispatch.
        mParentView = new RelativeLayout(this) {

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    Log.i("iamini", " Back Press parent");
                    if (accessibility_from_activity) {

                        remove_view();
                    } else {
                        remove_view();
                    }

                    return true;
                }
                return super.dispatchKeyEvent(event);
            }

        };

        // The root is attached first and the layout is put inside it, so removing only the root in
        // remove_view clears everything.
        windowManager.addView(mParentView, params);
        mParentView.addView(mAnimationLayout);
        mAnimationLayout.setVisibility(View.VISIBLE);


        Animation anim_fadin = AnimationUtils.loadAnimation(this, R.anim.fad_in_out);
        imgRocket.startAnimation(anim_fadin);
        final Animation animok = AnimationUtils.loadAnimation(this, R.anim.rotate_killing);
        // The spinner repeats until its view goes away with the overlay.
        animok.setRepeatCount(Animation.INFINITE);

        animatedCircleLoadingView.startAnimation(animok);

                // Set before quit so the confirm path and the fallback send Back.
                perform_global_action =true;
                stop_app=true;

                quit();

    }
    /**
     * Keeps the last battery broadcast and turns its level and scale extras into a percentage.
     */
    class GetBatterStatus extends BroadcastReceiver {
        Intent intent = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            this.intent = intent;
            battery_state();


        }
        /**
         * Computes level / scale × 100; for example, level 45 with scale 50 gives 90.0. If either
         * extra is missing, it reads as -1 and the result is 0.
         */
        public float getLevel() {
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            if (level == -1 || scale == -1) {
                return 0;
            }
            return (float) level / (float) scale * 100.0f;
        }
        public void battery_state() {
            getLevel();
        }
    }
    /**
     * Stays null until BannerLayout registers a receiver; onDestroy unregisters it only when it is
     * set.
     */
    private BroadcastReceiver batterReceiver;
}
