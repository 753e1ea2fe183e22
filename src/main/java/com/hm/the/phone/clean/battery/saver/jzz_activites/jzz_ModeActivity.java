/*
 * Lists saved power modes from the local database. Tapping a mode shows its values in a dialog,
 * and the dialog's apply button writes them to the device: screen brightness and timeout in system
 * settings, ringer mode, Wi-Fi, Bluetooth, master sync and haptic feedback. The database is opened
 * in onCreate and closed in onDestroy. show_mode_list reads it again after each apply, so the list
 * is rebuilt after the chosen mode id is stored. Leaving the screen, by the back button or the
 * back view, shows an interstitial ad if one has loaded and otherwise goes straight to the first
 * screen; both paths end there.
 */
package com.hm.the.phone.clean.battery.saver.jzz_activites;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_adapter.jzz_ModeAdapter;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_Database;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;
import com.hm.the.phone.clean.battery.saver.jzz_getset.jzz_Modevalues;

import java.util.ArrayList;

public class jzz_ModeActivity extends Activity {

    ListView lvModes;
    ArrayList <jzz_Modevalues> arrayList_modeval;
    jzz_ModeAdapter jzzModeAdapter_obj;
    jzz_Database jzzDatabase_obj;
    AudioManager audioManager;
    WifiManager wifiManager;
    BluetoothAdapter mbluetoothadapter;
    Vibrator vibrator;
    jzz_SharedPreference jzzSharedPreference_obj;
    InterstitialAd mInterstitialAd;

    /**
     * Set to the running instance in onCreate and returned by getJzzModeActivity_obj, giving other
     * classes a static handle on this screen; nothing here clears it, so it keeps pointing at the
     * last created instance.
     */
    public static jzz_ModeActivity jzzModeActivity_obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jzz_activity_mode);


        lvModes = (ListView)findViewById(R.id.lv_modeval);
        jzzDatabase_obj = new jzz_Database(this);
        // Opened before show_mode_list runs because that method queries it straight away;
        // onDestroy closes it.
        jzzDatabase_obj.open();
        jzzSharedPreference_obj = new jzz_SharedPreference(this);
        jzzModeActivity_obj = this;
        show_mode_list();

        //Create an Admob interstial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // The ad is requested only here, so nothing in this class loads another one after it has
        // been shown.
        requestNewInterstitial();
    }



    /**
     * Handler for the add-mode view: stores "1" as the add/edit flag in shared preferences, opens
     * the mode editor and finishes this screen, so this list instance is not left on the back
     * stack.
     */
    public void AddNewMode(View v)
    {
        jzzSharedPreference_obj.setMode_add_edit("1");
        Intent intent = new Intent(this,jzz_UpdateModeActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Each call builds a fresh copy of the database rows and a new adapter. The click handler
     * reads arrayList_modeval by position, which stays in step with the rows shown because the
     * adapter is built from the same list.
     */
    public void show_mode_list()
    {
        arrayList_modeval = new ArrayList<jzz_Modevalues>(jzzDatabase_obj.get_modevalues());
        jzzModeAdapter_obj = new jzz_ModeAdapter(this,arrayList_modeval);
        lvModes.setAdapter(jzzModeAdapter_obj);
        lvModes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The mode's values are captured as final locals so the apply button's listener
                // can still use them after this handler returns.
                final jzz_Modevalues mode = arrayList_modeval.get(position);
                final String name = mode.getName();
                final String brightness = mode.getBrightness();
                final String timeout = mode.getTimeout();
                final String vibrate = mode.getVibrate();
                final String wifi = mode.getWifi();
                final String bluetooth = mode.getBluetooth();
                final String sync = mode.getSync();
                final String feedback = mode.getFeedback();
                final Dialog dialog = new Dialog(jzz_ModeActivity.this);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.jzz_dialog_mode_values);
                TextView tvname = (TextView) dialog.findViewById(R.id.txt_screen_name);
                TextView tvbright = (TextView)dialog.findViewById(R.id.txt_screen_brightness);
                TextView tvTimeout = (TextView)dialog.findViewById(R.id.txt_screen_timeout);
                TextView tvVibrate = (TextView)dialog.findViewById(R.id.txt_screen_vibrate);
                TextView tvWifi = (TextView)dialog.findViewById(R.id.txt_screen_wifi);
                TextView tvBluetooth = (TextView)dialog.findViewById(R.id.txt_screen_bluetooth);
                TextView tvSync = (TextView)dialog.findViewById(R.id.txt_screen_sync);
                TextView tvFeedback = (TextView)dialog.findViewById(R.id.txt_screen_feedback);


                ImageView imgIcon = (ImageView)dialog.findViewById(R.id.img_mode_values);


                // Ids 1 to 3 have fixed icons, and any higher id gets the customize image; an id
                // of 0 or below leaves the icon unset.
                if(mode.getMode_id() == 1)
                {
                    imgIcon.setBackgroundResource(R.drawable.prolong_d);
                }
                else if(mode.getMode_id() == 2)
                {
                    imgIcon.setBackgroundResource(R.drawable.general_d);
                }
                else if(mode.getMode_id() == 3)
                {
                    imgIcon.setBackgroundResource(R.drawable.sleep_d);
                }
                else if(mode.getMode_id() > 3)
                {
                    imgIcon.setBackgroundResource(R.drawable.customize_img);
                }

                tvname.setText(name);
                tvbright.setText(brightness+" %");

                // Only "15" and "30" are labelled in seconds; any other value, e.g. "2", is shown
                // as "2 min".
                if(timeout.equals("15") || timeout.equals("30") )
                {
                    tvTimeout.setText(timeout + " sec");
                }
                else
                {
                    tvTimeout.setText(timeout+" min");
                }
                tvVibrate.setText(vibrate);
                tvWifi.setText(wifi);
                tvBluetooth.setText(bluetooth);
                tvSync.setText(sync);
                tvFeedback.setText(feedback);


                final Button btnAdd = (Button)dialog.findViewById(R.id.btn_screen_apply);
                Button btnCancle = (Button)dialog.findViewById(R.id.btn_screen_cancel);


                btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // From API 23, writing system settings needs the user-granted
                        // write-settings permission. Without it the user is sent to this app's
                        // permission page and the dialog stays open, so apply must be tapped again
                        // after the permission is granted.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            if (Settings.System.canWrite(getApplicationContext())) {

                                // parseInt throws NumberFormatException if the stored brightness
                                // or timeout is not a plain integer string. The selected id is
                                // stored before show_mode_list so that the rebuilt list is created
                                // after the change.
                                customizedMode(Integer.parseInt(brightness), Integer.parseInt(timeout), vibrate, wifi, bluetooth, sync, feedback);
                                jzzSharedPreference_obj.setMode_selected(mode.getMode_id());
                                show_mode_list();
                                dialog.dismiss();
                            }
                            else
                            {
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS).setData(Uri.parse("package:" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                        }
                        else
                        {
                            // Below API 23 no runtime check is made, so the mode is applied
                            // directly with the same steps as above.
                            customizedMode(Integer.parseInt(brightness), Integer.parseInt(timeout), vibrate, wifi, bluetooth, sync, feedback);
                            jzzSharedPreference_obj.setMode_selected(mode.getMode_id());
                            show_mode_list();
                            dialog.dismiss();
                        }



                    }
                });

                btnCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                });



                dialog.show();
            }
        });


    }

    /**
     * Applies one mode to the device. Each toggle argument is compared with exactly "On",
     * case-sensitive, so any other text takes the off branch.
     */
    public void customizedMode(int brig,int sec,String vib,String wifi,String tooth,String sync,String feed_back) {


        // The percentage is scaled to the 0 to 255 system range using integer division. For
        // example, 50 gives 50*255/100 = 12750/100 = 127, and 100 gives 255.
        android.provider.Settings.System.putInt(getApplicationContext().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, brig * 255 / 100);

        // Maps the stored timeout code to milliseconds. A code of 0 means 5 s, 15 and 30 are
        // seconds, and 1, 2, 10 and 20 are minutes, e.g. 2 gives 2*60000 = 120000. Any other code
        // leaves time at -1, and that value is what gets written.
        int time = -1;
        int s = 1000;
        int m = 60*s;
        if(sec == 0)
            time = 5*s;
        else if (sec == 15)
            time = 15*s;
        else if(sec == 30)
            time = 30*s ;
        else if (sec == 1)
            time = m;
        else if(sec == 2)
            time = 2*m;
        else if(sec == 10)
            time = 10*m;
        else if(sec == 20)
            time = 20*m;


        Settings.System.putLong(getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT, time);

        //Audio vibration control code
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // "On" selects the vibrate ringer mode; anything else selects silent, not normal ringing.
        if(vib.equals("On"))
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        else
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);


        //Code written to turn on/ off WiFi
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if(wifi.equals("On"))
            wifiManager.setWifiEnabled(true);
        else
            wifiManager.setWifiEnabled(false);


        //Code to enable/ disable bluetooth
        mbluetoothadapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, and the enable or disable
        // call below would then throw.
        if(tooth.equals("On"))
            mbluetoothadapter.enable();
        else
            mbluetoothadapter.disable();

        //code to turn sync on/ off
        if(sync.equals("On"))
            ContentResolver.setMasterSyncAutomatically(true);
        else
            ContentResolver.setMasterSyncAutomatically(false);

        Vibrator haptic_feedback = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // "On" writes 1 to the haptic feedback setting; anything else writes 0 and calls
        // vibrate(0), a zero-length vibration.
        if(feed_back.equals("On"))
        {
            if(Settings.System.getInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0){
            }
            Settings.System.putInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        }
        else {
            Settings.System.putInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
            haptic_feedback.vibrate(0);
        }


    }

    public static jzz_ModeActivity getJzzModeActivity_obj()
    {
        return jzzModeActivity_obj;
    }



    /**
     * Handler for the on-screen back view; it takes the same path as the hardware back button.
     */
    public void Back_Main(View v)
    {
        click_back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        jzzDatabase_obj.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        click_back();
    }

    /*
    Below code will be use for Adding the screen for ADS

     */

    private void requestNewInterstitial() {
        //Create an Ad Request
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        //Load the add request
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the interstitial if it has finished loading; otherwise it opens the first screen at
     * once and finishes. The listener set afterwards does the same navigation once the ad is
     * closed, so both paths end on the first screen.
     */
    public void click_back() {
        //Show the Ad Request.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();


        } else {
            Intent intent = new Intent(this,jzz_FirstActivity.class);
            startActivity(intent);
            finish();
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();


                Intent intent = new Intent(jzz_ModeActivity.this,jzz_FirstActivity.class);
                startActivity(intent);
                finish();


            }
        });
    }
}
