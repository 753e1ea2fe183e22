/*
 * On each resume it reads every rawBatteryStats row oldest first and plots level against hours
 * since the first row. It then asks jzz_SimpleEstimationAlgorithm2 for an estimate and shows it as
 * text. The y axis bounds are set once, when the view is made.
 */
package com.hm.the.phone.clean.battery.saver.jzz_fragments;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_graph_estimations.EstimationResult;
import com.hm.the.phone.clean.battery.saver.jzz_graph_estimations.jzz_SimpleEstimationAlgorithm2;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

/**
 * The Monitor screen's graph of the recorded battery level over time, in hours since the first
 * record, with the estimate of jzz_SimpleEstimationAlgorithm2 below it.
 */
public class jzz_BatteryCapacityGraphFragment extends Fragment {

    GraphView graphView;
    TextView txtEstimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jzz_fragment_battery_graph, container, false);
        graphView = (GraphView) view.findViewById(R.id.battery_graph);
        txtEstimation = (TextView) view.findViewById(R.id.txt_estimation);
        // Manual 0 to 100 bounds keep the axis on the percent range instead of scaling to the
        // plotted levels.
        graphView.getViewport().setYAxisBoundsManual(true);
        graphView.getViewport().setMinY(0);
        graphView.getViewport().setMaxY(100);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new helper on each resume, closed right after the query, so the database is open only
        // while reading.
        jzz_BatteryStatisticsDatabaseOpenHelper batteryDbOpenHelper = new jzz_BatteryStatisticsDatabaseOpenHelper(getActivity());
        Cursor cursor = batteryDbOpenHelper.getReadableDatabase().query(jzz_RawBatteryStatisicsTable.TABLE_NAME,
                new String[]{jzz_RawBatteryStatisicsTable.COLUMN_EVENT_TIME, jzz_RawBatteryStatisicsTable.COLUMN_CHARGING_LEVEL},
                null, null, null, null, jzz_RawBatteryStatisicsTable.COLUMN_EVENT_TIME + " ASC");
        // Sized from the cursor's row count, so an empty table gives an empty series.
        DataPoint[] points = new DataPoint[cursor.getCount()];
        long firstEventTime = 0;
        for (int i = 0; cursor.moveToNext(); i++) {
            if (i == 0) {
                firstEventTime = cursor.getLong(0);
            }
            // x is hours since the first row: with eventTime in seconds, a row 5400 s after the
            // first plots at 1.5, and the first row at 0.
            points[i] = new DataPoint((cursor.getLong(0) - firstEventTime) / 3600.0, cursor.getInt(1));
        }
        cursor.close();
        batteryDbOpenHelper.close();
        // Without removing the old series, each resume would stack a new line over the previous
        // one.
        graphView.removeAllSeries();
        graphView.addSeries(new LineGraphSeries<DataPoint>(points));

        EstimationResult estimation = jzz_SimpleEstimationAlgorithm2.getEstimation(getActivity());
        // Both an invalid result and minutes of -1 mean no estimate; the other two branches split
        // charging from discharging, giving text such as "Remaining 1 h 0 min".
        if (!estimation.isValid || estimation.minutes == -1) {
            txtEstimation.setText("Not enough data yet");
        } else if (estimation.charging) {
            txtEstimation.setText("Full in " + estimation.remainingHours + " h " + estimation.remainingMinutes + " min");
        } else {
            txtEstimation.setText("Remaining " + estimation.remainingHours + " h " + estimation.remainingMinutes + " min");
        }
    }
}
