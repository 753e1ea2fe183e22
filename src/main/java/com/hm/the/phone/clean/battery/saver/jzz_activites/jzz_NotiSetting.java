/*
 * Settings screen with two toggle buttons, each switching a background service on or off and
 * saving its state in jzz_SharedPreference. The stored flag is the only state that decides
 * anything. It sets each button's toggle image when the screen opens. Each click reads it again to
 * choose whether to stop or start the service, then writes the flag back and repaints the button.
 */
package com.hm.the.phone.clean.battery.saver.jzz_activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_AppNotification;
import com.hm.the.phone.clean.battery.saver.jzz_chareder_status.jzz_OverlayService;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;

public class jzz_NotiSetting extends AppCompatActivity {

    /**
     * Each button has a matching boolean in jzzSharedPreference_obj: btnNotification pairs with
     * the app-notification flag, btnLockService with the charge-service flag.
     */
    Button btnNotification, btnLockService;
    jzz_SharedPreference jzzSharedPreference_obj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_activity_noti_setting);

        btnNotification = (Button) findViewById(R.id.btn_notification);
        btnLockService = (Button) findViewById(R.id.btn_lock_service);
        jzzSharedPreference_obj = new jzz_SharedPreference(this);

        // The toggle images come from the saved flags, not from checking whether either service is
        // actually running.
        if(jzzSharedPreference_obj.getApp_noti_status())
            btnNotification.setBackgroundResource(R.drawable.toggle_on);
        else
            btnNotification.setBackgroundResource(R.drawable.toggle_off);

        if(jzzSharedPreference_obj.getCharge_service_status())
            btnLockService.setBackgroundResource(R.drawable.toggle_on);
        else
            btnLockService.setBackgroundResource(R.drawable.toggle_off);



        btnNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click reads the saved flag, not the button image, so the flag decides the
                // direction. Turning off stops the service, stores false, shows toggle_off and
                // finally calls the static jzz_AppNotification.cancel_notification().
                if (jzzSharedPreference_obj.getApp_noti_status()) {
                    stopService(new Intent(jzz_NotiSetting.this, jzz_AppNotification.class));
                    jzzSharedPreference_obj.setApp_noti_status(false);
                    btnNotification.setBackgroundResource(R.drawable.toggle_off);
                    // This call is made only on the turn-off path.
                    jzz_AppNotification.cancel_notification();
                }
                else {
                    startService(new Intent(jzz_NotiSetting.this, jzz_AppNotification.class));
                    jzzSharedPreference_obj.setApp_noti_status(true);
                    btnNotification.setBackgroundResource(R.drawable.toggle_on);
                }
            }
        });

        btnLockService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the notification toggle, applied to jzz_OverlayService and the
                // charge-service flag. Here there is no extra cleanup after stopping.
                if (jzzSharedPreference_obj.getCharge_service_status()) {
                    stopService(new Intent(jzz_NotiSetting.this, jzz_OverlayService.class));
                    jzzSharedPreference_obj.setCharge_service_status(false);
                    btnLockService.setBackgroundResource(R.drawable.toggle_off);
                }
                else {
                    startService(new Intent(jzz_NotiSetting.this, jzz_OverlayService.class));
                    jzzSharedPreference_obj.setCharge_service_status(true);
                    btnLockService.setBackgroundResource(R.drawable.toggle_on);
                }
            }
        });




    }

}
