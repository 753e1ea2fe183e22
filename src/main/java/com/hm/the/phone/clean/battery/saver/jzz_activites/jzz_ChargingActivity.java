/*
 * Shows a full-screen charging screen driven by the system battery broadcast. Each update shows
 * the level as a whole percentage, refreshes the stored time-left text, and sets four bar images
 * and a hint by 10% bands. While a charger is connected, a background thread steps the bars
 * through a four-stage cycle once a second on the UI thread. Unplugging stops and interrupts that
 * thread, and a later plug-in starts a fresh one. Three buttons open a dialog whose pager starts
 * on the page for the chosen charge mode, and the receiver registered in onCreate is released on
 * back press or in onDestroy.
 */
package com.hm.the.phone.clean.battery.saver.jzz_activites;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_adapter.jzz_ChargingDialogPagerAdapter;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;

public class jzz_ChargingActivity extends Activity {

	/**
	 * The receiver shows these bars by battery level, and the animation thread overwrites them
	 * every second while charging.
	 */
	ImageView imgBatteryCharging,imgGreenbar,imgGreenbar_2,imgYellowbar,imgRedbar;
	Button btnFastCharg,btnFullCharge,btnTrickleCharge;
	TextView txtChargeStatus,txtTimeleft,txtChargetext;
	BroadcastReceiver batter_charg_obj;
	jzz_SharedPreference jzzSharedPreference_obj;
	/**
	 * Next animation stage, from 1 to 4. It is read and changed only inside the runnable posted to
	 * the UI thread, and it outlives each thread, so a restarted animation continues from the
	 * stage where the last one stopped.
	 */
	int bar_step = 1;
	/**
	 * Keeps the animation loop in run_thread going; the receiver clears it when the charger is
	 * unplugged, and onDestroy when the screen goes.
	 */
	volatile boolean keep_animating = true;
	/**
	 * The running animation thread; unplugging interrupts it, so a quick replug never leaves two.
	 */
	Thread thread;
	/**
	 * A value of 1 means no animation thread has been started for the current plug-in. The
	 * receiver sets it to 0 after starting one and back to 1 on unplug, so repeated battery
	 * broadcasts while plugged in never start extra threads.
	 */
	int thread_status = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.jzz_activity_charging);
		
		// Created before initialization, which reads the stored time-left text from it.
		jzzSharedPreference_obj = new jzz_SharedPreference(jzz_ChargingActivity.this);
		initialization();
		
				NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView);
				AdRequest request = new AdRequest.Builder().addTestDevice("YOUR_DEVICE_ID").build();
				adView.loadAd(request);
				
				// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the
				// current battery state to the receiver at once instead of waiting for the next
				// change.
				batter_charg_obj = new GetBatterStatus();
				registerReceiver(batter_charg_obj, new IntentFilter(
						Intent.ACTION_BATTERY_CHANGED));
	}
	/**
	 * Binds views, so it must run after setContentView. Until the first broadcast replaces them,
	 * it shows the level text held by the first activity and the last stored time left.
	 */
	@SuppressWarnings("deprecation")
	public void initialization()
	{
		imgBatteryCharging = (ImageView)findViewById(R.id.img_battery_charg);
		btnFastCharg = (Button)findViewById(R.id.btn_fastcharge);
		btnFullCharge = (Button)findViewById(R.id.btn_fullcharge);
		btnTrickleCharge = (Button)findViewById(R.id.btn_tricklecharge);
		txtChargeStatus = (TextView)findViewById(R.id.txt_charg_status);
		txtTimeleft = (TextView)findViewById(R.id.txt_charg_timeleft);
		txtChargetext = (TextView)findViewById(R.id.txt_chargtext);
		imgGreenbar = (ImageView)findViewById(R.id.imgGreenbar);
		imgGreenbar_2 = (ImageView)findViewById(R.id.imgGreenbar_2);
		imgYellowbar = (ImageView)findViewById(R.id.imgYellowbar);
		imgRedbar = (ImageView)findViewById(R.id.imgRebarbar);
		
		txtChargeStatus.setText(jzz_FirstActivity.battery_val);
        txtTimeleft.setText(jzzSharedPreference_obj.getBattery_hour());
		
	}


    /**
     * Trickle, full and fast charge map to pages 2, 1 and 0 of the dialog pager.
     */
    public void TrickleCharge(View v){
	    charging_dialog(2);
    }

	public void FullCharge(View v){
		charging_dialog(1);
	}
    public void FastCharge(View v)
    {
    	charging_dialog(0);
    }
    /**
     * The position goes both to the adapter and to setCurrentItem, so the pager opens on that
     * page. For example, FullCharge passes 1 and the dialog opens on its second page.
     */
    public void charging_dialog(int pos)
    {
    	Dialog d = new Dialog(jzz_ChargingActivity.this);
    	d.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	d.setContentView(R.layout.jzz_dialog_charging_information);
    	Window window = d.getWindow(); 
    	// Sizing is applied after setContentView so the dialog wraps its inflated content and sits
    	// centred over the screen.
    	window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT); 
    	window.setGravity(Gravity.CENTER);
    	
    	jzz_ChargingDialogPagerAdapter adapter = new jzz_ChargingDialogPagerAdapter(jzz_ChargingActivity.this,pos);
    	ViewPager myPager = (ViewPager)d.findViewById(R.id.myfivepanelpager);
    	myPager.setAdapter(adapter);
    	myPager.setCurrentItem(pos);
    	d.show();
    }
  
     class GetBatterStatus extends BroadcastReceiver{
		
		/**
		 * Holds the latest broadcast so the helper methods can read its extras; onReceive must set
		 * it before calling any of them.
		 */
		Intent intent = null;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			this.intent = intent;
			// Any plug value other than USB or AC, including the -1 default, counts as
			// disconnected. getPlugged also runs battery_state, so the stored time left is already
			// updated before it is shown below.
			if(getPlugged().equals("Disconnected")){
				keep_animating = false;
				// Stays null until the first plug-in has started an animation.
				if(thread != null)
					thread.interrupt();
				thread_status = 1;
			}else{
				keep_animating = true;
				if(thread_status == 1){
					run_thread();
					thread_status = 0;
				}
			}
			// The cast truncates the level. For example, level 87 of scale 100 gives 87.0 and "87
			// %", while 199 of 200 gives 99.5 and "99 %".
			txtChargeStatus.setText((int)getLevel()+" %");
			txtTimeleft.setText(jzzSharedPreference_obj.getBattery_hour());
			 // While charging, the animation thread redraws the bars each second, so these
			 // level-based bars hold steady only while unplugged.
			 battery_state();
		}
			
		public String getPlugged(){
			String plugged = "";
			
			// Only USB and AC have their own cases; every other plug value falls to the default.
			int plug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			
			switch(plug){
				case BatteryManager.BATTERY_PLUGGED_USB:
					plugged = "Plugged USB";
					battery_state();
					break;
				case BatteryManager.BATTERY_PLUGGED_AC:
					plugged = "Plugged AC";
					battery_state();
					break;
				default:
					plugged = "Disconnected";
					battery_state();
					break;
			}
			
			
			return plugged;
			
		}
		
		public String getStatus(){
			// Codes not listed below leave the empty string.
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			String statusString = "";
			
			switch(status){
				case BatteryManager.BATTERY_STATUS_CHARGING:
					statusString = "Status Charging";
					break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					statusString = "Status Discharging";
					break;
				case BatteryManager.BATTERY_STATUS_FULL:
					statusString = "Status Full";
					break;
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
					statusString = "Status Not Charging";
					break;
				case BatteryManager.BATTERY_STATUS_UNKNOWN:
					statusString = "Status Unknown";
					break;
			}
			return statusString;
		}
		
		public float getLevel(){
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			float per = 0;
			
			if(level != -1 && scale != -1){
				// Scales the raw level to a percentage. For example, level 90 on scale 200 gives
				// 45.0. If either extra is missing, the result stays 0, which battery_state treats
				// as below 10.
				per = ((float)level / (float)scale) * 100.0f;
			}
			
			return per;
			
	}
		// battery percentage checking here...
		public void battery_state(){
			float bettry_value = getLevel();
			// The bands are checked on the float value, so 89.5 falls in the 80 band and stores
			// "16 h 45 m". Lower bands hide bars one at a time from the top: green_2 first, then
			// green, yellow and red.
			if(bettry_value >= 90)
			{
				imgRedbar.setVisibility(View.VISIBLE);
				imgYellowbar.setVisibility(View.VISIBLE);
				imgGreenbar.setVisibility(View.VISIBLE);
				imgGreenbar_2.setVisibility(View.VISIBLE);
				jzzSharedPreference_obj.setBattery_hour("18 h 25 m");
				txtChargetext.setText("Healthy Charge helps keep your battery healthy.");
			}
			else if(bettry_value < 90 && bettry_value >= 80)
			{
				imgRedbar.setVisibility(View.VISIBLE);
				imgYellowbar.setVisibility(View.VISIBLE);
				imgGreenbar.setVisibility(View.VISIBLE);
				imgGreenbar_2.setVisibility(View.VISIBLE);
				jzzSharedPreference_obj.setBattery_hour("16 h 45 m");
				txtChargetext.setText("Healthy Charge helps keep your battery healthy.");
			}
			else if(bettry_value < 80 && bettry_value >= 70)
			{
				imgRedbar.setVisibility(View.VISIBLE);
				imgYellowbar.setVisibility(View.VISIBLE);
				imgGreenbar.setVisibility(View.VISIBLE);
				imgGreenbar_2.setVisibility(View.GONE);
				jzzSharedPreference_obj.setBattery_hour("15 h 18 m");
				txtChargetext.setText("Healthy Charge helps keep your battery healthy.");
			}
			else if(bettry_value < 70 && bettry_value >= 60)
			{
				imgRedbar.setVisibility(View.VISIBLE);
				imgYellowbar.setVisibility(View.VISIBLE);
				imgGreenbar.setVisibility(View.VISIBLE);
				imgGreenbar_2.setVisibility(View.GONE);
				jzzSharedPreference_obj.setBattery_hour("13 h 19 m");
				txtChargetext.setText("Keep Your Battery Charge for Batter Use.");
			}
			else if(bettry_value < 60 && bettry_value >= 50)
			{
				imgRedbar.setVisibility(View.VISIBLE);
				imgYellowbar.setVisibility(View.VISIBLE);
				imgGreenbar.setVisibility(View.GONE);
				imgGreenbar_2.setVisibility(View.GONE);
				jzzSharedPreference_obj.setBattery_hour("10 h 49 m");
				txtChargetext.setText("Keep Your Battery Charge for Batter Use.");
			}
			else if(bettry_value < 50 && bettry_value >= 40)
			{
				imgRedbar.setVisibility(View.VISIBLE);
				imgYellowbar.setVisibility(View.VISIBLE);
				imgGreenbar.setVisibility(View.GONE);
				imgGreenbar_2.setVisibility(View.GONE);
				jzzSharedPreference_obj.setBattery_hour("8 h 53 m");
				txtChargetext.setText("Keep Your Battery Charge for Batter Use.");
			}
			else if(bettry_value < 40 && bettry_value >= 30)
			{
				imgRedbar.setVisibility(View.VISIBLE);
				imgYellowbar.setVisibility(View.GONE);
				imgGreenbar.setVisibility(View.GONE);
				imgGreenbar_2.setVisibility(View.GONE);
				jzzSharedPreference_obj.setBattery_hour("6 h 10 m");
				txtChargetext.setText("Keep Your Battery Charge for Batter Use.");
			}
			else if(bettry_value < 30 && bettry_value >= 20)
			{
				imgRedbar.setVisibility(View.VISIBLE);
				imgYellowbar.setVisibility(View.GONE);
				imgGreenbar.setVisibility(View.GONE);
				imgGreenbar_2.setVisibility(View.GONE);
				jzzSharedPreference_obj.setBattery_hour("4 h 25 m");
				txtChargetext.setText("Keep Your Battery Charge for Batter Use.");
			}
			else if(bettry_value < 20 && bettry_value >= 10)
			{
				imgRedbar.setVisibility(View.VISIBLE);
				imgYellowbar.setVisibility(View.GONE);
				imgGreenbar.setVisibility(View.GONE);
				imgGreenbar_2.setVisibility(View.GONE);
				jzzSharedPreference_obj.setBattery_hour("2 h 05 m");
				txtChargetext.setText("Keep Your Battery Charge for Batter Use.");
			}
			else if(bettry_value < 10)
			{
				// Below 10, all bars are hidden and no time is written, so the preference keeps
				// whatever the previous band stored.
				imgRedbar.setVisibility(View.GONE);
				imgYellowbar.setVisibility(View.GONE);
				imgGreenbar.setVisibility(View.GONE);
				imgGreenbar_2.setVisibility(View.GONE);
				txtChargetext.setText("Keep Your Battery Charge for Batter Use.");
			}
		}
     }
		
		// charging animation: cycles the bars once per second while plugged in
		
		public void run_thread(){
			// Each call puts a new thread into the shared field. The receiver's thread_status
			// check keeps this to one call per plug-in.
			thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						while (keep_animating) {
						// View changes must happen on the UI thread, so each step is posted there
						// while this thread only paces the steps.
						runOnUiThread(new Runnable() {
				        @Override
				        public void run() {
				        	if(bar_step == 1)
				        	{
				        		imgRedbar.setVisibility(View.VISIBLE);
				        		imgYellowbar.setVisibility(View.GONE);
				        		imgGreenbar.setVisibility(View.GONE);
				        		imgGreenbar_2.setVisibility(View.GONE);
				        		bar_step = 2;
				        	}
				        	else if(bar_step == 2){
				        		imgRedbar.setVisibility(View.VISIBLE);
				        		imgYellowbar.setVisibility(View.VISIBLE);
				        		imgGreenbar.setVisibility(View.GONE);
				        		imgGreenbar_2.setVisibility(View.GONE);
				        		bar_step = 3;
				        	}
				        	else if(bar_step == 3){
				        		imgRedbar.setVisibility(View.VISIBLE);
				        		imgYellowbar.setVisibility(View.VISIBLE);
				        		imgGreenbar.setVisibility(View.VISIBLE);
				        		imgGreenbar_2.setVisibility(View.GONE);
				        		bar_step = 4;		
				        	    }
				        	else if(bar_step == 4){
				        		imgRedbar.setVisibility(View.VISIBLE);
				        		imgYellowbar.setVisibility(View.VISIBLE);
				        		imgGreenbar.setVisibility(View.VISIBLE);
				        		imgGreenbar_2.setVisibility(View.VISIBLE);
				        		bar_step = 1;
				        		}
				        }
				    });

							// One step per second; after keep_animating is cleared the loop can still
							// finish at most one more step before exiting.
							Thread.sleep(1000);
						}
					} catch (InterruptedException e) {
						// An interrupt from the receiver during the sleep lands here and ends the
						// thread.
						e.printStackTrace();
					}
				
				}
			});
			thread.start();
		}


    	@Override
    	protected void onDestroy() {
    		super.onDestroy();
    		// However the screen is left, the animation stops and the receiver goes with it.
    		keep_animating = false;
    		try {
    			// onBackPressed may already have unregistered the receiver. A second unregister
    			// throws IllegalArgumentException, which this catch absorbs.
    			unregisterReceiver(batter_charg_obj);
    		} catch (Exception e) {

    		}
    	}

    	@Override
    	public void onBackPressed() {
    		// The default back handling finishes the activity, and the receiver is released right
    		// away instead of waiting for onDestroy.
    		super.onBackPressed();
    		
    		try {
				if(batter_charg_obj != null){
					unregisterReceiver(this.batter_charg_obj);
				}
			} catch (Exception e) {
				
			}
    		
    	}
}
