/*
 * Shows a two-step guide drawn over other apps. onStartCommand builds a full-screen root window
 * holding a popup and a hidden arrow layout when guide_service_layout is set. The popup's button
 * hides the popup, shows the arrow layout and slides the rocket up three times. 4 s after the
 * button is pressed, remove_view takes the whole window away. The service handles no accessibility
 * events, and windowManager and mParentView are static so remove_view can be called without an
 * instance.
 */
package com.hm.the.phone.clean.battery.saver.jzz_accessibility_service;

import android.accessibilityservice.AccessibilityService;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hm.the.phone.clean.battery.saver.R;

public class jzz_TurningOnAccessibilityServiceGuide extends AccessibilityService {

    /**
     * mPopupLayout is the first step; mGotitLayout, with the rocket, is shown after the button is
     * pressed.
     */
    ViewGroup  mGotitLayout, mPopupLayout;
    public static  WindowManager windowManager ;
    private Point szWindow;
    WindowManager.LayoutParams params;
    static ViewGroup mParentView;
    Button btnGuide;
    ImageView imgRocket;
    /**
     * Nothing in this class sets it to true. onStartCommand builds the guide only while it is set
     * and then clears it.
     */
    public static    boolean guide_service_layout =false;
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onInterrupt() {

    }
    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * A null windowManager means nothing is attached, and the call does nothing. Exceptions are
     * swallowed without logging, and windowManager then keeps its value.
     */
    public  static  void remove_view() {
        try {
            if (windowManager != null)
                windowManager.removeViewImmediate(mParentView);
            windowManager = null;
        } catch (Exception e) {
        }

    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        if ( guide_service_layout) {
            BannerLayout();
            guide_service_layout= false;
        }


        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Moves imgRocket up by one of its own heights per run. With repeatCount 2 it plays three
     * times, restarting from the bottom each time, for 3 s in all, and it holds the last frame.
     */
    public void SlideToAbove() {
        //setting an aninamtion

        final Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        slide.setDuration(1000);
        slide.setRepeatCount(2);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);


        //slide to top .

        imgRocket.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }
        });

    }
    public void BannerLayout() {

        szWindow = new Point();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            windowManager.getDefaultDisplay().getSize(szWindow);
        } else {
            szWindow.set(windowManager.getDefaultDisplay().getWidth(),
                    windowManager.getDefaultDisplay().getHeight());
        }
        // From Android 8 a phone window is refused. The guide runs while accessibility is off, so
        // it has no accessibility window token, and draws over other apps with the overlay grant.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        // Top-left gravity at 0,0 makes the match-parent window cover the screen from its corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;

        // Both layouts are inflated without a parent and added to the root below.
        mPopupLayout = (RelativeLayout) ((LayoutInflater) getSystemService(
                Service.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.jzz_content_guide_accessability, null);
        btnGuide=(Button) mPopupLayout.findViewById(R.id.btn_Guide);


        mGotitLayout = (RelativeLayout) ((LayoutInflater) getSystemService(
                Service.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.jzz_content_guide_arrow, null);
        imgRocket=(ImageView) mGotitLayout.findViewById(R.id.img_rocket_g);



        btnGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mPopupLayout.setVisibility(View.GONE);
                mGotitLayout.setVisibility(View.VISIBLE);
                imgRocket.setVisibility(View.VISIBLE);
                SlideToAbove();
                // The 4000 ms delay lets the 3 s rocket run finish before the window is removed.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        remove_view();

                    }
                }, 4000);

            }
        });


        // Unlike the overlay in jzz_CheckAccessibilityService, this root has no back-key handling.
        mParentView = new RelativeLayout(this) ;
        // Once the root is attached, the popup is shown and the arrow layout stays gone until the
        // button is pressed.
        windowManager.addView(mParentView, params);
        mParentView.addView(mPopupLayout);
        mParentView.addView(mGotitLayout);
        mPopupLayout.setVisibility(View.VISIBLE);
        mGotitLayout.setVisibility(View.GONE);


    }
    /**
     * Fades the popup in over 2 s. It needs BannerLayout to have inflated mPopupLayout first.
     */
    public void show() {
        Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeIn.setDuration(2000);
        mPopupLayout.setVisibility(View.VISIBLE);
        mPopupLayout.startAnimation(fadeIn);

    }
}
