// Plain stand-in for the maker's promotion library screen (not served): an activity that only
// says that the promoted apps are not part of this build.
package com.jzz.the.it.solution.market.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PromotionalApps extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("More apps are not part of this build");
        setContentView(text);
    }
}
