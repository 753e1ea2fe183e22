/*
 * Shows stored battery figures for music, standby, SMS, network and video use, read through
 * jzz_SharedPreference, in text views found on the host activity. All values are loaded once, when
 * the activity is created, so changes to the stored values appear only after the fragment is
 * recreated. The back button starts the first activity and finishes the details activity.
 */
package com.hm.the.phone.clean.battery.saver.jzz_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_DetailsActivity;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_FirstActivity;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;

public class jzz_Details_fragment_second extends Fragment {

    TextView tvMusic, tvStandby, tvSms, tvNetwork, tvVideo;
    Button imgBack;
    jzz_SharedPreference jzzSharedPreference_obj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.jzz_details_first, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookups go through the activity, so these ids must be in the activity's view
        // hierarchy once this fragment's layout is attached.
        tvMusic = (TextView) getActivity().findViewById(R.id.txt_music);
        tvStandby = (TextView) getActivity().findViewById(R.id.txt_standby);
        tvSms = (TextView) getActivity().findViewById(R.id.txt_sms);
        tvNetwork = (TextView) getActivity().findViewById(R.id.txt_network);
        tvVideo = (TextView) getActivity().findViewById(R.id.txt_video);
        imgBack = (Button) getActivity().findViewById(R.id.img_main_back);

        // A new preference wrapper is built from the fragment's context on each activity creation,
        // and its getters feed the five text views once.
        jzzSharedPreference_obj =new jzz_SharedPreference(getContext());
        tvMusic.setText(jzzSharedPreference_obj.getBattery_music());
        tvStandby.setText(jzzSharedPreference_obj.getBattery_standby());
        tvSms.setText(jzzSharedPreference_obj.getBattery_sms());
        tvVideo.setText(jzzSharedPreference_obj.getBattery_video());
        tvNetwork.setText(jzzSharedPreference_obj.getBattery_network());

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_back=new Intent(getActivity(),jzz_FirstActivity.class);
                startActivity(intent_back);

                // The details activity is finished through its static accessor, so the back stack
                // does not keep it under the newly started first activity.
                jzz_DetailsActivity.getJzzDetailsActivity_obj().finish();


            }
        });
    }

}
