/*
 * Binds power modes to ListView rows, each with an icon chosen by mode id, the mode name, and a
 * radio image marking the mode id stored as selected in preferences. Ids 1 to 3 get fixed icons,
 * and every other id also gets edit and delete controls. Edit copies the mode's fields into
 * preferences, opens the update activity and finishes the mode activity. Delete removes the mode
 * from the database and, if it was the selected one, applies the first listed mode's settings. It
 * then asks the mode activity to redraw the list. A database handle is opened once per adapter, in
 * the constructor.
 */
package com.hm.the.phone.clean.battery.saver.jzz_adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_ModeActivity;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_UpdateModeActivity;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_Database;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;
import com.hm.the.phone.clean.battery.saver.jzz_getset.jzz_Modevalues;

import java.util.ArrayList;

public class jzz_ModeAdapter extends BaseAdapter {

    /**
     * Static, and replaced by each constructor through this.mode_list, so every instance reads the
     * list given to the newest adapter.
     */
    public static ArrayList<jzz_Modevalues> mode_list = new ArrayList<>();

    LayoutInflater inflater = null;

    Context context;
    jzz_Database jzzDatabase_obj;
    jzz_SharedPreference Prefobj;

    public jzz_ModeAdapter(Context context, ArrayList<jzz_Modevalues> mode_list) {

        this.context = context;
        this.mode_list = mode_list;

        jzzDatabase_obj = new jzz_Database(context);
        jzzDatabase_obj.open();

        Prefobj = new jzz_SharedPreference(context);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return mode_list.size();
    }

    @Override
    public Object getItem(int position) {
        return mode_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView name, id;

        ImageView imgModetoggle, imgModeicon, imgModedlt, imgMode_edt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final jzz_Modevalues mode = mode_list.get(position);

        final String modename = mode.getName();
        final int mode_id = mode.getMode_id();

        // A new row is inflated on every call and convertView is never reused. The Holder is
        // therefore only a local grouping of views, and no listener carries over from another
        // position.
        Holder holder = new Holder();
        View rowView;
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied to the row.
        rowView = inflater.inflate(R.layout.jzz_content_adapter_mode, null);

        holder.name = (TextView) rowView.findViewById(R.id.txt_adpt_modename);

        holder.imgModeicon = (ImageView) rowView.findViewById(R.id.img_adpt_modeicon);
        holder.imgModetoggle = (ImageView) rowView.findViewById(R.id.img_adpt_modetoggle);
        holder.imgModedlt = (ImageView) rowView.findViewById(R.id.img_adpt_dltmode);
        holder.imgMode_edt = (ImageView) rowView.findViewById(R.id.img_adpt_edtmode);

        // For example, id 2 shows the general icon and leaves edit and delete at their layout
        // visibility, while id 7 shows the profile icon and makes both controls visible and
        // clickable.
        if (mode_id == 1) {
            holder.imgModeicon.setBackgroundResource(R.drawable.prolong);
        } else if (mode_id == 2) {
            holder.imgModeicon.setBackgroundResource(R.drawable.general);
        } else if (mode_id == 3) {
            holder.imgModeicon.setBackgroundResource(R.drawable.sleep);
        } else {
            holder.imgModeicon.setBackgroundResource(R.drawable.profile);

            // according to selected mode to open option for setting
            holder.imgMode_edt.setVisibility(View.VISIBLE);

            holder.imgMode_edt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Every field of the mode is written to preferences before the update
                        // activity starts, because the intent carries no extras. The update screen
                        // can only find the values there.
                        Prefobj.setMode_add_edit("2");
                        Prefobj.setMode_id(mode.getMode_id());
                        Prefobj.setMode_name(mode.getName());


                        Prefobj.setMode_bluetooth(mode.getBluetooth());
                        Prefobj.setMode_bright(mode.getBrightness());
                        Prefobj.setMode_timeout(mode.getTimeout());
                        Prefobj.setMode_wifi(mode.getWifi());
                        Prefobj.setMode_vibrate(mode.getVibrate());
                        Prefobj.setMode_sync(mode.getSync());
                        Prefobj.setMode_feedback(mode.getFeedback());

                        Intent intent = new Intent(context, jzz_UpdateModeActivity.class);
                        context.startActivity(intent);


                        // close activity after open activity
                        jzz_ModeActivity.getJzzModeActivity_obj().finish();

                    } catch (Exception e) {
                        // Any exception in this block is shown as a long toast and goes no
                        // further.
                        Toast.makeText(context, "Error " + e, Toast.LENGTH_LONG).show();
                    }

                }
            });

            holder.imgModedlt.setVisibility(View.VISIBLE);
            holder.imgModedlt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The row is deleted before the selection check, so the list redraw at the end
                    // no longer includes it.
                    jzzDatabase_obj.delete_mode(mode_id);

                    // get current selecrted mode, if same then select prolong mode
                    //check current mode
                    if (Prefobj.getMode_selected() == mode_id) {
                        // When the deleted mode was the selected one, the settings of mode_list
                        // row 0 are applied, and id 1 is then stored as selected. Brightness and
                        // timeout are strings, and Integer.parseInt throws if either is not a
                        // whole number.
                        jzz_ModeActivity.getJzzModeActivity_obj().customizedMode(Integer.parseInt(mode_list.get(0).getBrightness()),
                                Integer.parseInt(mode_list.get(0).getTimeout()), mode_list.get(0).getVibrate(),
                                mode_list.get(0).getWifi(), mode_list.get(0).getBluetooth(), mode_list.get(0).getSync(),
                                mode_list.get(0).getFeedback()

                        );
                        Prefobj.setMode_selected(1);
                    }
                    // Runs after every delete, whether or not the selection changed, so the shown
                    // list and radio marks are rebuilt.
                    jzz_ModeActivity.getJzzModeActivity_obj().show_mode_list();

                }
            });

        }

        // Compared against the stored selection on each bind, so exactly the rows whose id equals
        // that value show the filled radio image.
        if (Prefobj.getMode_selected() == mode_id) {
            holder.imgModetoggle.setBackgroundResource(R.drawable.radiobtnon);
        } else {
            holder.imgModetoggle.setBackgroundResource(R.drawable.radiobtnoff);
        }

        holder.name.setText(modename);

        return rowView;
    }
}
