package com.hm.the.phone.clean.battery.saver.jzz_chareder_status;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;

/**
 * Shows the charger lock screen: while it runs it listens for the screen going off, and if the
 * user's lock-screen setting is on and the charger is connected then it opens
 * jzz_TestLockActivity, so the lock screen is there on wake.
 */
public class jzz_OverlayService extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            jzz_SharedPreference preference = new jzz_SharedPreference(context);
            if (preference.getCharge_service_status() && preference.getCharge_noti_status()) {
                Intent lockIntent = new Intent(context, jzz_TestLockActivity.class);
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenOffReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
