/*
 * Lets the user create a new mode or edit a stored one, where a mode is a name, a brightness
 * percentage, a screen-timeout value and five On/Off switches. onCreate reads from
 * jzz_SharedPreference whether this is an edit ("2") or an add, and in edit mode loads the stored
 * values into the fields and views. The public methods that take a View flip or set those fields,
 * and the brightness and timeout dialogs write into seekbar_val and screen_timeout. AddMode checks
 * that a name was entered, writes the fields through the database opened in onCreate, and then
 * goes back to jzz_ModeActivity.
 */
package com.hm.the.phone.clean.battery.saver.jzz_activites;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_Database;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;

public class jzz_UpdateModeActivity extends Activity
{

    /**
     * Brightness as a whole percentage of the 0–255 system range, and the value AddMode saves.
     * onProgressChanged sets it, so progress 128 gives 128/255*100 = 50.19, which is stored as 50.
     */
    int seekbar_val=50;
    TextView tvScreenBrightness,tvScreenTimeout;
    EditText edtModeName;
    ImageView imgBluetooth,imgWifi,imgVibrate,imgSync,imgFeedback;
    Button btnUpdate_mode;
    String mode_action;

    /**
     * Each switch holds the string "On" or "Off". The click handlers only test for "Off", so after
     * onCreate each switch has one of the two values.
     */
    String brightness_val,vibrate_val="Off",wifi_val="Off",bluetooth_val="Off",sync_val="Off",feedback_val="Off";
    /**
     * The unit comes from the value itself: "15" and "30" are seconds, and "1", "2", "10" and "20"
     * are minutes. The same string is stored and labelled.
     */
    String timeout_val,screen_timeout="15";
    TextView txtModeAction;
    /**
     * Set in onCreate and returned by getJzzUpdateModeActivity_obj, so it points to the most
     * recently created instance.
     */
    public static jzz_UpdateModeActivity jzzUpdateModeActivity_obj;
    /**
     * Opened in onCreate. save_new_mode and update_modevalues need it open.
     */
    static jzz_Database jzzDatabase_obj;
    jzz_SharedPreference jzzSharedPreference_obj;

    /**
     * Raw system brightness from 0 to 255. It is read when the brightness dialog opens and then
     * follows the seekbar, never falling below 20.
     */
    private int brightness;
    private ContentResolver cResolver;
    private Window window;
    private SeekBar seekBar;
    TextView txtPerc;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jzz_activity_update_mode);

        txtModeAction=(TextView)findViewById(R.id.txt_screenupd_name);
        tvScreenBrightness=(TextView)findViewById(R.id.txt_screenupd_brightness) ;
        tvScreenTimeout=(TextView)findViewById(R.id.txt_screenupd_timeout);
        edtModeName=(EditText)findViewById(R.id.edt_screenupd_name);
        imgBluetooth=(ImageView)findViewById(R.id.img_screenupd_bluetooth);
        imgFeedback=(ImageView)findViewById(R.id.img_screenupd_feedback);
        imgSync=(ImageView)findViewById(R.id.img_screenupd_sync);
        imgWifi=(ImageView)findViewById(R.id.img_screenupd_wifi);
        imgVibrate=(ImageView)findViewById(R.id.img_screenupd_vibrate);
        btnUpdate_mode=(Button)findViewById(R.id.btn_modeupd_save);

        jzzUpdateModeActivity_obj=this;
        jzzDatabase_obj=new jzz_Database(jzz_UpdateModeActivity.this);
        jzzDatabase_obj.open();
        jzzSharedPreference_obj=new jzz_SharedPreference(jzz_UpdateModeActivity.this);
        // Only "2" selects edit mode, and any other value is handled as adding a new mode. AddMode
        // checks this same field again.
        mode_action=jzzSharedPreference_obj.getMode_add_edit();

        if(mode_action.equals("2"))
        {
            tvScreenBrightness.setText(jzzSharedPreference_obj.getMode_bright()+" %");
            // The stored brightness must be an integer string, because parseInt throws otherwise.
            // It seeds seekbar_val, so saving without opening the dialog keeps the old percentage.
            seekbar_val=Integer.parseInt(jzzSharedPreference_obj.getMode_bright());
            brightness_val=jzzSharedPreference_obj.getMode_bright();
            String timout=jzzSharedPreference_obj.getMode_timeout();

            if(timout.equals("15"))
            {
                tvScreenTimeout.setText(timout + " sec");
            }
            else if(timout.equals("30"))
            {
                tvScreenTimeout.setText(timout + " sec");
            }
            else if(timout.equals("1"))
            {
                tvScreenTimeout.setText(timout + " min");
            }
            else if(timout.equals("2"))
            {
                tvScreenTimeout.setText(timout + " min");
            }
            else if(timout.equals("10"))
            {
                tvScreenTimeout.setText(timout + " min");
            }
            else if(timout.equals("20"))
            {
                tvScreenTimeout.setText(timout+" min");
            }

            screen_timeout=timout;

            // Only an exact "On" turns a switch on. Any other stored value leaves the default
            // "Off" and the layout's image.
            if((jzzSharedPreference_obj.getMode_bluetooth()).equals("On"))
            {
                bluetooth_val="On";
                imgBluetooth.setBackgroundResource(R.drawable.toggle_on);
            }
            if((jzzSharedPreference_obj.getMode_wifi()).equals("On"))
            {
                wifi_val="On";
                imgWifi.setBackgroundResource(R.drawable.toggle_on);
            }
            if((jzzSharedPreference_obj.getMode_vibrate()).equals("On"))
            {
                vibrate_val="On";
                imgVibrate.setBackgroundResource(R.drawable.toggle_on);
            }
            if((jzzSharedPreference_obj.getMode_sync()).equals("On"))
            {
                sync_val="On";
                imgSync.setBackgroundResource(R.drawable.toggle_on);
            }
            if((jzzSharedPreference_obj.getMode_feedback()).equals("On"))
            {
                feedback_val="On";
                imgFeedback.setBackgroundResource(R.drawable.toggle_on);
            }
            btnUpdate_mode.setBackgroundResource(R.drawable.applynew);
            edtModeName.setText(jzzSharedPreference_obj.getMode_name());
            txtModeAction.setText("Edit Mode");
        }
    }

    /**
     * Opens the brightness picker. The seekbar runs over the raw 0–255 range and starts at the
     * current system brightness, while the percentage label starts from seekbar_val, so the two
     * can disagree until the bar moves. Dragging updates only the label. Releasing writes the
     * system setting and this window's brightness. Cancel restores both, and OK copies the
     * percentage to the main screen.
     */
    public void brightness_dialog()
    {
        final Dialog dialog = new Dialog(jzz_UpdateModeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.jzz_dialog_brightness_seekbar);
        Button btnOk=(Button)dialog.findViewById(R.id.btn_upd_dok) ;
        Button btnCancel=(Button)dialog.findViewById(R.id.btn_upd_dcancel) ;
        seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
        txtPerc=(TextView)dialog.findViewById(R.id.txtPercentage);
        txtPerc.setText(seekbar_val + " %");

        cResolver = getContentResolver();
        window = getWindow();

        seekBar.setMax(255);
        seekBar.setKeyProgressIncrement(1);

        // If the setting is missing, brightness keeps its earlier field value, which is 0 on the
        // first open, and the bar starts there.
        try {
            brightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }

        // The listener is attached after this call, so this initial position does not run
        // onProgressChanged or change seekbar_val.
        seekBar.setProgress(brightness);
        // Cancel puts back the percentage and the brightness that the dialog started from.
        final int start_val = seekbar_val, start_brightness = brightness;
        // The window override saved before any drag, so Cancel can put back exactly what the
        // window had, including no override at all.
        final float start_window = window.getAttributes().screenBrightness;

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The screen changes only when the finger lifts, not while dragging. Writing this
                // setting needs the permission that BrightnessClick checks on Android M and later.
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                WindowManager.LayoutParams layoutpars = window.getAttributes();
                // Window brightness is a fraction from 0 to 1: 255 gives 1.0 and the floor of 20
                // gives about 0.078.
                layoutpars.screenBrightness = brightness / (float)255;
                window.setAttributes(layoutpars);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Progress at or below 20 is clamped to 20 so a mode cannot black out the screen.
                // Progress 5 gives 20, which shows as 7 % because 20/255*100 = 7.84 is truncated.
                if(progress<=20)
                {
                    brightness=20;
                }
                else
                {
                    brightness = progress;
                }
                float perc= (brightness / (float)255) * 100;
                // The cast truncates, so 255 gives 100 and 254 gives 99 (99.6).
                seekbar_val=(int)perc;
                txtPerc.setText(seekbar_val + " %");
            }

        });

        // if cancel button is clicked, close the custom dialog
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restoring the percentage matters because AddMode saves seekbar_val whether or
                // not the dialog was confirmed.
                seekbar_val = start_val;
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, start_brightness);
                WindowManager.LayoutParams layoutpars = window.getAttributes();
                layoutpars.screenBrightness = start_window;
                window.setAttributes(layoutpars);
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only updates the label. seekbar_val and the system brightness were already
                // set while dragging.
                tvScreenBrightness.setText(seekbar_val + " %");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Each switch handler follows the same pattern: flip the string and show the matching toggle
     * image. The string, not the image, is what AddMode saves.
     */
    public void FeedbackClick(View v)
    {
        if(feedback_val.equals("Off"))
        {
            imgFeedback.setBackgroundResource(R.drawable.toggle_on);
            feedback_val="On";
        }
        else
        {
            imgFeedback.setBackgroundResource(R.drawable.toggle_off);
            feedback_val="Off";
        }
    }
    public void SyncClick(View v)
    {
        if(sync_val.equals("Off"))
        {
            imgSync.setBackgroundResource(R.drawable.toggle_on);
            sync_val="On";
        }
        else
        {
            imgSync.setBackgroundResource(R.drawable.toggle_off);
            sync_val="Off";
        }
    }

    public void WifiClick(View v)
    {
        if(wifi_val.equals("Off"))
        {
            imgWifi.setBackgroundResource(R.drawable.toggle_on);
            wifi_val="On";
        }
        else
        {
            imgWifi.setBackgroundResource(R.drawable.toggle_off);
            wifi_val="Off";
        }
    }

    public void BluetoothClick(View v)
    {
        if(bluetooth_val.equals("Off"))
        {
            imgBluetooth.setBackgroundResource(R.drawable.toggle_on);
            bluetooth_val="On";
        }
        else
        {
            imgBluetooth.setBackgroundResource(R.drawable.toggle_off);
            bluetooth_val="Off";
        }
    }

    public void VibrateClick(View v)
    {
        if(vibrate_val.equals("Off"))
        {
            imgVibrate.setBackgroundResource(R.drawable.toggle_on);
            vibrate_val="On";
        }
        else
        {
            imgVibrate.setBackgroundResource(R.drawable.toggle_off);
            vibrate_val="Off";
        }
    }



    /**
     * From Android M on, changing system brightness needs the write-settings permission. Without
     * it, the user is sent to that settings page for this package, and the dialog does not open
     * until BrightnessClick is tapped again.
     */
    public void BrightnessClick(View v)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            if (Settings.System.canWrite(getApplicationContext()))
            {
                brightness_dialog();
            }
            else
            {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).setData(Uri.parse("package:" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        else
        {
            brightness_dialog();
        }
    }

    public void TimeoutClick(View v)
    {
        timeout_dialog();
    }

    /**
     * An empty name stops the save and shows an error. Edit mode updates the row with the stored
     * id, and add mode inserts a new row.
     */
    public void AddMode(View v)
    {
        if(mode_action.equals("2"))
        {
            if(edtModeName.length()==0)
            {
                edtModeName.setError("Please Enter Mode Name");
            }
            else
            {
                update_modevalues(jzzSharedPreference_obj.getMode_id(),edtModeName.getText().toString(),String.valueOf(seekbar_val),screen_timeout,vibrate_val,wifi_val,sync_val,feedback_val,bluetooth_val);
                // update_modevalues has already called finish(), but finish does not return early,
                // so this check still runs. If the edited mode is the active one, its new values
                // are applied straight away.
                if(jzzSharedPreference_obj.getMode_selected()==jzzSharedPreference_obj.getMode_id())  // call if updated mode was selected
                {
                    // The integer alone carries no unit, so 1 here means one minute and 15 means
                    // fifteen seconds, as timeout_dialog sets them.
                    jzz_ModeActivity.getJzzModeActivity_obj().customizedMode(seekbar_val,Integer.parseInt(screen_timeout),vibrate_val,wifi_val,bluetooth_val,sync_val,feedback_val);
                }
            }
        }
        else
        {
            if(edtModeName.length()==0)
            {
                edtModeName.setError("Please Enter Mode Name");
            }
            else
            {
                save_new_mode(edtModeName.getText().toString(),String.valueOf(seekbar_val),screen_timeout,vibrate_val, wifi_val, sync_val, feedback_val, bluetooth_val);
            }
        }
    }

    /**
     * Brightness is passed as the percentage string, not the raw 0–255 value. A fresh
     * jzz_ModeActivity is started before this one finishes, so the list opens after the insert.
     */
    public void save_new_mode(String name,String bright,String timeout,String vibrate,String wifi,String sync,String feedback,String bluetooth_val)
    {
        jzzDatabase_obj.add_modevalues(name,bright, timeout, vibrate, wifi, sync, feedback,  bluetooth_val);
        Intent intent = new Intent(this, jzz_ModeActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Same flow as save_new_mode, but it overwrites the row with the given id.
     */
    public void update_modevalues(int id,String name,String bright,String timeout,String vibrate,String wifi,String sync,String feedback,String bluetooth_val)
    {
        jzzDatabase_obj.updatet_modevalues(id,name,bright, timeout, vibrate, wifi, sync, feedback,  bluetooth_val);
        Intent intent = new Intent(this, jzz_ModeActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Offers six fixed timeouts. Each choice sets screen_timeout and the main label with its unit,
     * then closes the dialog. No default is chosen if the dialog is dismissed otherwise.
     */
    public void timeout_dialog()
    {
        final Dialog dialog=new Dialog(this);
        dialog.setContentView(R.layout.jzz_dialog_screen_timeout);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setTitle("Screen TimeOut");
        TextView txtSec_15=(TextView)dialog.findViewById(R.id.Sec_15);
        TextView txtSec_30=(TextView)dialog.findViewById(R.id.Sec_30);
        TextView txtMin_1=(TextView)dialog.findViewById(R.id.Min_1);
        TextView txtMin_2=(TextView)dialog.findViewById(R.id.Min_2);
        TextView txtMin_10=(TextView)dialog.findViewById(R.id.Min_10);
        TextView txtMin_20=(TextView)dialog.findViewById(R.id.Min_30);

        txtSec_15.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                    screen_timeout="15";
                    tvScreenTimeout.setText(screen_timeout +" sec");
                    dialog.dismiss();
                }

            }
        );
        txtSec_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                screen_timeout="30";
                tvScreenTimeout.setText(screen_timeout +" sec");
                dialog.dismiss();
            }
        });

        txtMin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screen_timeout="1";
                tvScreenTimeout.setText(screen_timeout+" min");
                dialog.dismiss();
            }
        });
        txtMin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                screen_timeout="2";
                tvScreenTimeout.setText(screen_timeout +" min");
                dialog.dismiss();
            }
        });
        txtMin_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screen_timeout="10";
                tvScreenTimeout.setText(screen_timeout+" min");
                dialog.dismiss();
            }
        });
        txtMin_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screen_timeout="20";
                tvScreenTimeout.setText(screen_timeout+" min");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Leaves without saving. It starts jzz_ModeActivity explicitly instead of relying on the back
     * stack.
     */
    public void Back_Mode(View v)
    {
        Intent intent = new Intent(jzz_UpdateModeActivity.this, jzz_ModeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes this activity, and jzz_ModeActivity is started anyway so
        // the list always reappears. Unsaved choices are dropped.
        super.onBackPressed();
        Intent intent = new Intent(jzz_UpdateModeActivity.this, jzz_ModeActivity.class);
        startActivity(intent);
        finish();

    }

    public static jzz_UpdateModeActivity getJzzUpdateModeActivity_obj()
    {
        return jzzUpdateModeActivity_obj;
    }




}
