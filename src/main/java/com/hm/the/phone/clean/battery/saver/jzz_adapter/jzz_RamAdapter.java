/*
 * Shows running apps in a RecyclerView, each row with icon, name, RAM use and an end button.
 * Tapping end kills that package's background processes through ActivityManager and removes the
 * row. It then rewrites the static text and progress views on jzz_ListHeaderRam with totals
 * freshly read from ActivityManager.MemoryInfo. The app list is static and replaced by each new
 * adapter, so the header's app count reflects the list the latest adapter was given.
 */
package com.hm.the.phone.clean.battery.saver.jzz_adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_ListHeaderRam;
import com.hm.the.phone.clean.battery.saver.jzz_classes.jzz_Detail;
import com.hm.the.phone.clean.battery.saver.jzz_getset.jzz_AppModel;

import java.util.ArrayList;
import java.util.List;

public class jzz_RamAdapter extends RecyclerView.Adapter<jzz_RamAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mDataSet;
    /**
     * Static, and replaced through this.list by each constructor, so all instances share the
     * newest list.
     */
    public static ArrayList<jzz_AppModel> list = new ArrayList<>();

    public jzz_RamAdapter(Context context, ArrayList<jzz_AppModel> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.jzz_ram_row_layout, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final jzz_AppModel iData = list.get(position);
        holder.appicon.setImageDrawable(iData.getAppicon());
        holder.appname.setText(iData.getAppname());
        // The usage string is parsed as a long and multiplied by 1024 before formatting, so a
        // value of "2048" becomes 2,097,152 bytes. A non-numeric string makes Long.valueOf throw
        // during binding.
        long ramused=Long.valueOf(iData.getRamusage());
        holder.ramusage.setText("RAM:"+jzz_Detail.bytesToHuman(ramused * 1024));

        //kill loaded process
        holder.btnend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and acts
                // only on processes the system regards as background.
                am.killBackgroundProcesses(iData.getPkgname());

                // remove the entry from the list once its process is killed
                remove(position);
                // A full rebind is needed after the removal because each row's listener captured
                // its position as final. Without it, rows after the removed one would keep indices
                // that are now off by one.
                notifyDataSetChanged();

                // The header views are static fields, so these updates reach whichever header last
                // assigned them.
                jzz_ListHeaderRam.txtTotalApps.setText("Background Applications: "+String.valueOf(list.size()));
                jzz_ListHeaderRam.ramProgressBar.setText(getPercentageusedRam()  + "%");
                // The percentage string is parsed back to an int for the progress bar, using the
                // same truncated value as the label.
                jzz_ListHeaderRam.ramProgressBar.setProgress(Integer.parseInt(getPercentageusedRam() ));
                jzz_ListHeaderRam.txtFreeRam.setText(String.valueOf(getAvailableRam()) + " MB free");
                // Used memory is total minus available, both in whole megabytes, so the three
                // figures stay consistent with each other.
                jzz_ListHeaderRam.txtUsedRam.setText("System and Apps: " + String.valueOf(getTotalRamSize() - getAvailableRam()) + " MB");
                jzz_ListHeaderRam.txtTotalRam.setText("Total: " + getTotalRamSize() + " MB (excluded reserved memory)");

            }
        });
}

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView appname,ramusage;
        private ImageView appicon;
        private Button btnend;

        public ViewHolder(View convertView) {
            super(convertView);
            appname = (TextView) convertView.findViewById(R.id.appname);
            appicon = (ImageView) convertView.findViewById(R.id.appicon);
            ramusage= (TextView) convertView.findViewById(R.id.ramusage);
            btnend=(Button)convertView.findViewById(R.id.btnend);
        }
    }
    
    /**
     * Positions at or past the end are ignored, and any exception from the removal is swallowed.
     */
    public void remove(int position){
        try {
            if(list.size()>position) {
                list.remove(position);
                notifyItemRemoved(position);
            }
        }
        catch (Exception e){

        }
    }
    /**
     * Integer arithmetic truncates the result. With 3800 MB total and 1200 MB available, busy is
     * 2600 and 260000 / 3800 gives 68. A total of 0 would throw ArithmeticException.
     */
    String getPercentageusedRam() {
        long busyram=getTotalRamSize()-getAvailableRam();
        long percentageramusage=(busyram*100)/getTotalRamSize();

        return  String.valueOf(percentageramusage);
    }
    /**
     * Reads MemoryInfo afresh on every call. The division by 1024 * 1024 turns bytes into whole
     * megabytes and drops any remainder.
     */
    long getTotalRamSize() {

        ActivityManager actManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        return memInfo.totalMem / (1024 * 1024); //MB
    }

    public long getAvailableRam() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        activityManager.getMemoryInfo(mi);

        // Like the total, available bytes are cut down to whole megabytes, so a free amount under
        // 1 MB reports 0.
        long availableMegs = mi.availMem / (1024 * 1024);
        return availableMegs;
    }


}
