/*
 * Shows live battery details (health, charge level, plug source, charging state, technology,
 * temperature and voltage) in text views that belong to the host activity. Once the activity
 * exists, the fragment looks up its views and then registers a receiver for battery and power
 * broadcasts. Each broadcast is passed to updateBatteryData, which turns the intent extras into
 * display strings. The receiver stays registered until onDestroy unregisters it from the same
 * activity. The back button opens the first activity and finishes the details activity.
 */
package com.hm.the.phone.clean.battery.saver.jzz_fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_DetailsActivity;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_FirstActivity;

public class jzz_Details_fragment_one extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jzz_details_second, container, false);
    }

    TextView healthTv, batteryPctTv, pluggedTv, chargingStatusTv, technologyTv, tempTv, voltageTv, capacityTv;
    Button imgBack_1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up on the activity, not on the inflated fragment view, so these ids
        // must be reachable from the activity's current layout.
        healthTv = (TextView) getActivity().findViewById(R.id.txt_detail_health);
        batteryPctTv = (TextView) getActivity().findViewById(R.id.txt_detail_battery);
        pluggedTv = (TextView) getActivity().findViewById(R.id.txt_detail_plugged);
        chargingStatusTv = (TextView) getActivity().findViewById(R.id.txt_detail_status);
        technologyTv = (TextView) getActivity().findViewById(R.id.txt_detail_tech);
        tempTv = (TextView) getActivity().findViewById(R.id.txt_detail_temp);
        voltageTv = (TextView) getActivity().findViewById(R.id.txt_detail_voltage);
        imgBack_1=(Button)getActivity().findViewById(R.id.img_main2_back);

        // Registration has to come after the view lookups, because the receiver writes to these
        // fields and a sticky battery broadcast can reach it right away.
        loadBatterySection();

        imgBack_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_back_1=new Intent(getActivity(),jzz_FirstActivity.class);
                startActivity(intent_back_1);
                // The details activity is reached through its static accessor rather than
                // getActivity(), so that accessor must hold the live instance when the button is
                // pressed.
                jzz_DetailsActivity.getJzzDetailsActivity_obj().finish();
            }
        });
    }

    private void loadBatterySection() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // The receiver is registered on the activity, so onDestroy must unregister it from that
        // same activity.
        getActivity().registerReceiver(batteryInfoReceiver, filter);
    }

    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryData(intent);
        }
    };

    private void updateBatteryData(Intent intent) {

        // An intent without EXTRA_PRESENT reads as false, and then nothing on screen changes.
        boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);

        if (present) {
            int health_no = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            String healt_status = null;

            // A health code that matches no case leaves healt_status null, so the health text
            // shows empty.
            switch (health_no) {
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    healt_status = "Dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    healt_status = "Good";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    healt_status = "Overheat";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    healt_status = "Voltage";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    healt_status = "Unspecified_failure";
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD:
                    healt_status = "Cold";
                    break;
            }
            healthTv.setText(healt_status);

            // Battery level in percentage
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Both extras must be present. For example, level 45 and scale 100 give 45, and level
            // 3 and scale 4 give 75, shown as "75 %". The cast truncates, so 2 of 3 gives 66, not
            // 67.
            if (level != -1 && scale != -1) {
                int batteryPct = (int) (((float) level / (float) scale) * 100f);
                batteryPctTv.setText("" + batteryPct + " %");
            }

            // How are we charging?
            int pluggedId = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            String plugged_status = "None";

            // A value of 0 (not plugged) or any unlisted source keeps the default "None".
            switch (pluggedId) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    plugged_status = "Ac";
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    plugged_status = "Usb";
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    plugged_status = "Wireless";
                    break;
            }

            pluggedTv.setText(plugged_status);

            // Is the battery charging?
            int statusId = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            String charging_status = "Discharging";
            // An unknown status leaves the charging text unchanged instead of showing the
            // "Discharging" set in the switch.
            boolean isNothing = statusId == BatteryManager.BATTERY_STATUS_UNKNOWN;

            switch (statusId) {
                case BatteryManager.BATTERY_STATUS_FULL:
                    charging_status = "Full";
                    break;
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    charging_status = "Charging";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    charging_status = "Discharging";
                    break;
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    charging_status = "Discharging";
                    break;
            }

            if (!isNothing) {
                chargingStatusTv.setText(charging_status);
            }

            if (intent.getExtras() != null) {
                String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
                // Only an empty technology string skips the update. Any other value is shown as it
                // is.
                if (!"".equals(technology)) {
                    technologyTv.setText("" + technology);
                }
            }

            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            if (temperature > 0) {
                // The extra is in tenths of a degree Celsius, so 312 is shown as "31.2°C". A value
                // of zero or below leaves the old text in place.
                float temp = ((float) temperature) / 10f;
                tempTv.setText("" + temp + "\u00B0C");
            }

            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            if (voltage > 0) {
                // The voltage is shown in millivolts exactly as reported. For example, 4200
                // becomes " 4200 mV", and zero or a missing extra keeps the old text.
                voltageTv.setText(" " + voltage + " mV");
            }

        }
    }

    /**
     * Scales the charge counter (microampere-hours) by the percentage level to estimate a full
     * charge. For example, 2,000,000 at 50 gives 4,000,000. Before Lollipop the method returns 0.
     */
    public long getBatteryCapacity(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager mBatteryManager = (BatteryManager) ctx.getSystemService(Context.BATTERY_SERVICE);
            Long chargeCounter = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            Long capacity = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            if (chargeCounter != null && capacity != null) {
                return (long) (((float) chargeCounter / (float) capacity) * 100f);
            }
        }
        return 0;
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        Log.i("iamini","ondestroy_f");
        // This balances the registerReceiver call in loadBatterySection. It relies on
        // getActivity() still returning the host when the fragment is destroyed.
        getActivity().unregisterReceiver(batteryInfoReceiver);

    }
}
