/*
 * Binds a list of installed apps to ListView rows, each showing the app's name, icon and a stop
 * button, and recycles row views through a ViewHolder kept in the view's tag. At bind time the
 * button's look and enabled state come from the package's FLAG_STOPPED flag. A click sets static
 * flags on the monitor activity, the accessibility services and this class. It then either starts
 * the checking service or opens accessibility settings together with a guide service. The row list
 * sits in a static field, so each new adapter replaces the list that every reader of listStorage
 * sees.
 */
package com.hm.the.phone.clean.battery.saver.jzz_adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_CheckAccessibilityService;
import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_TurningOnAccessibilityServiceGuide;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_MonitorActivity;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;
import com.hm.the.phone.clean.battery.saver.jzz_getset.jzz_AppList;

import java.util.ArrayList;
import java.util.List;

public class jzz_AppAdapter extends BaseAdapter {
    public static int OVERLAY_PERMISSION_CODE = 2525;
    /**
     * Read by the stop button on API 23 and up. While it is false there, a click only sets
     * force_stop, disables the button and calls addOverlay. Nothing in this class assigns it.
     */
    public  static boolean  overlay_permision;
    private LayoutInflater layoutInflater;
    /**
     * Static and reassigned by every constructor call, so it holds the list passed to the most
     * recent adapter. The caller's list object is stored by reference, so later changes to it show
     * here.
     */
    public static List<jzz_AppList> listStorage = new ArrayList<>();
    Context context;

    jzz_SharedPreference jzzSharedPreference_obj;

    public jzz_AppAdapter(Context context, List<jzz_AppList> customizedListView) {
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        listStorage = customizedListView;
        this.context = context;
        jzzSharedPreference_obj = new jzz_SharedPreference(context);
    }

    @Override
    public int getCount() {
        return listStorage.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the jzz_AppList, so callers that need the item
        // must index listStorage themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView textInListView;
        TextView txtApp_pkg;
        ImageView imageInListView;
        Button btnStopapp;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder listViewHolder;

        // A null convertView means there is no recycled row: inflate one and cache its child views
        // in the tag so later binds skip findViewById.
        if (convertView == null) {
            listViewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.jzz_installed_app_list, parent, false);
            listViewHolder.textInListView = (TextView) convertView.findViewById(R.id.list_app_name);
            listViewHolder.txtApp_pkg = (TextView) convertView.findViewById(R.id.list_app_pkg);
            listViewHolder.imageInListView = (ImageView) convertView.findViewById(R.id.app_icon);
            listViewHolder.btnStopapp = (Button) convertView.findViewById(R.id.btn_stopapp);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }

        listViewHolder.textInListView.setText(listStorage.get(position).getName());
        listViewHolder.imageInListView.setImageDrawable(listStorage.get(position).getIcon());

        // A fresh listener is set on every bind and replaces the one from the row's previous
        // position, so the captured position always matches the row now shown.
        listViewHolder.btnStopapp.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                jzz_MonitorActivity.force_stop = true;
                // Disabling at once stops repeated taps from rerunning the flow. The next bind
                // resets the button from the package's FLAG_STOPPED state.
                listViewHolder.btnStopapp.setEnabled(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    // On Marshmallow and later the overlay is added first. The accessibility steps
                    // below run only if overlay_permision is already true when this check runs.
                    jzz_MonitorActivity.getJzzMonitorActivity_obj().addOverlay();

                    if(overlay_permision)
                    {
                        if (jzz_CheckAccessibilityService.isAccessibilityEnabled(context))
                        {

                            jzz_CheckAccessibilityService.accessibility_layout  = true;
                            // Hands over the row index, not the package string, so it identifies
                            // the app only while listStorage keeps the same order.
                            jzzSharedPreference_obj.setApp_package(position);
                            context.startService(new Intent(context, jzz_CheckAccessibilityService.class));
                        } else {
                            //guide user how to turn on accessibility
                            jzz_TurningOnAccessibilityServiceGuide.guide_service_layout  = true;
                            // guide_service_layout is set before both starts, so the flag is
                            // already in place when the guide service begins. Meanwhile the user
                            // sees the system accessibility settings screen.
                            context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                            context.startService(new Intent(context, jzz_TurningOnAccessibilityServiceGuide.class));
                        }
                    }
                }
                else
                {
                    // Below API 23 there is no overlay step; the accessibility branch matches the
                    // one above.
                    if (jzz_CheckAccessibilityService.isAccessibilityEnabled(context))
                    {
                        jzz_CheckAccessibilityService.accessibility_layout  = true;
                        jzzSharedPreference_obj.setApp_package(position);
                        context.startService(new Intent(context, jzz_CheckAccessibilityService.class));
                    } else {
                        //guide user how to turn on accessibility
                        jzz_TurningOnAccessibilityServiceGuide.guide_service_layout  = true;
                        context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                        context.startService(new Intent(context, jzz_TurningOnAccessibilityServiceGuide.class));
                    }

                }
            }
        });

        try
        {
            // Queried on every bind. FLAG_STOPPED is set while a package is in the stopped state,
            // for example after a force stop, and such rows get the dark, disabled button.
            int flags = context.getPackageManager().getApplicationInfo(listStorage.get(position).getApp_pkg(), 0).flags;

            if( (flags & ApplicationInfo.FLAG_STOPPED) != 0)
            {

                listViewHolder.btnStopapp.setBackgroundResource(R.drawable.stop_new_dark);
                listViewHolder.btnStopapp.setEnabled(false);
            }
            else
            {
                listViewHolder.btnStopapp.setBackgroundResource(R.drawable.stop_btn);
                listViewHolder.btnStopapp.setEnabled(true);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A package that is gone gets the dark, disabled button.
            listViewHolder.btnStopapp.setBackgroundResource(R.drawable.stop_new_dark);
            listViewHolder.btnStopapp.setEnabled(false);
        }

        // Highlights the row whose name matches the entry at index
        // jzz_MonitorActivity.scroll_position, each time that row is bound.
        if(jzzSharedPreference_obj.getApp_noti_in()&& listStorage.get(position).getName().equals(listStorage.get
                (jzz_MonitorActivity.scroll_position).getName())) {
            Log.i("iamint","List = "+jzz_MonitorActivity.scroll_position);
            convertView.setBackgroundResource(R.color.background);
        }else{
            // The background must be cleared, because a recycled row may still carry the highlight
            // from the position it showed before.
            convertView.setBackground(null);
        }

        return convertView;
    }
}
