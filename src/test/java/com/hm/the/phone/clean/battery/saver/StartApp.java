/*
 * Runs the app's main screens in one Robolectric test and reports what a user would see. Each
 * screen is built with its intent, and the looper is idled so posted work and inline AsyncTasks
 * have finished. printTexts then walks the view tree and prints every visible non-empty text.
 * Native graphics mode lets savePng draw the laid-out home screen into a real bitmap.
 */
package com.hm.the.phone.clean.battery.saver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_ChargingActivity;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_DetailsActivity;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as its host does (README: mvn test -Dtest=StartApp): the
 * manifest's launcher activity with a battery broadcast of level 42, then the Details screen, the
 * charging screen and its Fast charge dialog. It prints what each screen shows and saves a PNG of
 * the home screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // AsyncTasks run at once, so each screen has its data before it is printed.
        TestSupport.runAsyncTasksInline();
        // The battery is on AC power and charging at 42 %, which is what the charging screen
        // reads.
        TestSupport.sendBattery(42, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        // The launch intent comes from the merged manifest's launcher entry, as a home screen
        // would send it.
        Intent launch = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
        Activity home = Robolectric.buildActivity(jzz_FirstActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        print("Home screen", home.getWindow().getDecorView());
        savePng(home.getWindow().getDecorView(), new File("target/start-home.png"));

        ((jzz_FirstActivity) home).GoToDetail(null);
        Intent details = shadowOf(home).getNextStartedActivity();
        Activity detailsActivity = Robolectric.buildActivity(jzz_DetailsActivity.class, details).setup().get();
        ShadowLooper.idleMainLooper();
        print("Details", detailsActivity.getWindow().getDecorView());

        // The charging screen is built without an intent, as if opened on its own.
        jzz_ChargingActivity charging = Robolectric.buildActivity(jzz_ChargingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        print("Charging", charging.getWindow().getDecorView());
        charging.FastCharge(null);
        ShadowLooper.idleMainLooper();
        // ShadowDialog tracks the most recent dialog shown, which is the one opened by FastCharge.
        Dialog dialog = ShadowDialog.getLatestDialog();
        print("Charging dialog", dialog.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen + " ==");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so the walk stops here and skips the
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with text are printed, which also covers buttons, since Button extends
        // TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void savePng(View view, File file) {
        try {
            // Uses the size from the last layout; createBitmap throws when the width or height is
            // zero.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screen saved to " + file);
        } catch (Throwable e) {
            System.out.println("No screen picture on this machine: " + e);
        }
    }
}
