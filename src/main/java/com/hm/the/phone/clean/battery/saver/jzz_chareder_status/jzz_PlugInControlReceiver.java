/*
 * Reacts to power connect and disconnect broadcasts by storing a charging flag through the shared
 * preference wrapper. On disconnect it also closes the lock-screen activity, reached through that
 * activity's static instance, if one is still registered.
 */
package com.hm.the.phone.clean.battery.saver.jzz_chareder_status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;

public class jzz_PlugInControlReceiver extends BroadcastReceiver {

    jzz_SharedPreference jzzSharedPreference_obj;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        jzzSharedPreference_obj=new jzz_SharedPreference(context);


        // Only the two power actions change anything; any other action leaves the stored flag as
        // it was.
        if(action.equals(Intent.ACTION_POWER_CONNECTED))
        {
            jzzSharedPreference_obj.setCharge_noti_status(true);
            Log.i("iamnc","cahrger connectes");
        }
        else if(action.equals(Intent.ACTION_POWER_DISCONNECTED))
        {
            jzzSharedPreference_obj.setCharge_noti_status(false);
            try {

                // The getter returns null once the activity's onDestroy has cleared it, so finish
                // is only called on a live screen.
                if(jzz_TestLockActivity.getJzzTestLockActivity_obj()!=null)
                jzz_TestLockActivity.getJzzTestLockActivity_obj().finish();
            }
            catch (Exception e)
            {

                // A failure here is logged and swallowed, so the flag written above is kept.
                Log.i("iamnc","cahrger Diss connectes error = "+e);

            }

        }


    }
}
