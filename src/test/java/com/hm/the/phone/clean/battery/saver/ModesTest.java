/*
 * Tests the power-mode list, its apply dialog and the add/edit screen against Robolectric's
 * settings, audio, Wi-Fi, Bluetooth and sync state. setUp stores the three default modes (Prolong,
 * General, Sleep) and grants write-settings access. Tests add custom modes straight through
 * jzz_Database, and these then appear from list position 3. The helpers open the list, build a row
 * view from its adapter, read a background's resource id, read a system setting and apply a mode
 * through its dialog. The stored selected mode is the list position plus one, and it is 0 after
 * setUp until a mode is applied.
 */
package com.hm.the.phone.clean.battery.saver;

import static com.hm.the.phone.clean.battery.saver.TestSupport.app;
import static com.hm.the.phone.clean.battery.saver.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_ModeActivity;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_UpdateModeActivity;
import com.hm.the.phone.clean.battery.saver.jzz_classes.jzz_AddModeFirst;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_Database;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;
import com.hm.the.phone.clean.battery.saver.jzz_getset.jzz_Modevalues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {

    jzz_SharedPreference preference;

    @Before
    public void setUp() {
        // Seeds the default modes, so the list and database hold exactly three rows before any
        // test adds its own.
        jzz_AddModeFirst.save_new_mode(app());
        preference = new jzz_SharedPreference(app());
        // Grants write-settings access so applying a mode writes the system settings; one test
        // withdraws it again.
        TestSupport.allowWriteSettings(true);
    }

    static jzz_ModeActivity openModes() {
        jzz_ModeActivity activity = Robolectric.buildActivity(jzz_ModeActivity.class).setup().get();
        // Idles the looper so anything the activity posts while loading its list has run.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static View row(jzz_ModeActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lv_modeval);
        // Asks the adapter for the view directly, with no recycled view, so a row can be inspected
        // whether or not the list has laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    static int backgroundOf(View row, int id) {
        // On and off images are told apart by the drawable resource id their background was
        // created from.
        return shadowOf(((ImageView) row.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    static int setting(String name) throws Exception {
        // getInt throws when the setting has never been written, which is why the tests that use
        // it declare throws Exception.
        return Settings.System.getInt(app().getContentResolver(), name);
    }

    /** Applies the mode at a list position through its dialog. */
    static Dialog apply(jzz_ModeActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lv_modeval);
        // An item click opens that mode's dialog. The apply button in the dialog does the work,
        // and idling lets its results land.
        shadowOf(list).performItemClick(position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_screen_apply).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void listShowsTheDefaultModesWithTheSelectedOneOn() {
        // Stored value 2 selects list position 1, so only General should show the on radio image.
        preference.setMode_selected(2);
        jzz_ModeActivity activity = openModes();
        assertEquals(3, ((ListView) activity.findViewById(R.id.lv_modeval)).getAdapter().getCount());
        String[] names = {"Prolong", "General", "Sleep"};
        for (int i = 0; i < 3; i++) {
            View row = row(activity, i);
            assertEquals(names[i], text(row, R.id.txt_adpt_modename));
            assertEquals(i == 1 ? R.drawable.radiobtnon : R.drawable.radiobtnoff, backgroundOf(row, R.id.img_adpt_modetoggle));
            // Default modes hide the delete icon.
            assertEquals(View.GONE, row.findViewById(R.id.img_adpt_dltmode).getVisibility());
        }
        assertEquals(R.drawable.general, backgroundOf(row(activity, 1), R.id.img_adpt_modeicon));
    }

    @Test
    public void applyingAModeWritesEachOfItsSettings() throws Exception {
        jzz_ModeActivity activity = openModes();
        shadowOf((ListView) activity.findViewById(R.id.lv_modeval)).performItemClick(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("General", text(dialog, R.id.txt_screen_name));
        // General is stored with 20 % brightness and a 30-second timeout.
        assertEquals("20 %", text(dialog, R.id.txt_screen_brightness));
        assertEquals("30 sec", text(dialog, R.id.txt_screen_timeout));
        dialog.findViewById(R.id.btn_screen_apply).performClick();
        ShadowLooper.idleMainLooper();

        // 20 % of the 0-255 brightness range: 20 × 255 / 100 = 51.
        assertEquals(51, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        // General makes the ringer silent and turns Wi-Fi, Bluetooth, sync and haptic feedback
        // off.
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertFalse(((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(0, setting(Settings.System.HAPTIC_FEEDBACK_ENABLED));
        // General sits at position 1, so 2 is stored.
        assertEquals(2, preference.getMode_selected());
        assertFalse(dialog.isShowing());

        // A custom mode with every switch on, 100 % brightness and timeout 1. The list shows it at
        // position 3, after the three defaults.
        new jzz_Database(app()).open().add_modevalues("Work", "100", "1", "On", "On", "On", "On", "On");
        apply(openModes(), 3);
        // 100 × 255 / 100 = 255, the top of the range.
        assertEquals(255, setting(Settings.System.SCREEN_BRIGHTNESS));
        // Timeout 1 means one minute, which is 60000 ms.
        assertEquals(60000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        // With vibrate on, the ringer goes to vibrate instead of silent.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertTrue(((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(1, setting(Settings.System.HAPTIC_FEEDBACK_ENABLED));
        // Position 3 plus one gives 4.
        assertEquals(4, preference.getMode_selected());
    }

    @Test
    public void applyingWithoutTheWriteGrantOpensTheSystemScreen() {
        TestSupport.allowWriteSettings(false);
        jzz_ModeActivity activity = openModes();
        Dialog dialog = apply(activity, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Without the grant, apply sends the user to the system screen for managing write-settings
        // access.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next.getAction());
        // The dialog stays open and the selection keeps its setUp value of 0, so nothing was
        // applied.
        assertTrue(dialog.isShowing());
        assertEquals(0, preference.getMode_selected());
    }

    @Test
    public void addingAModeNeedsANameThenSavesItsValues() throws Exception {
        // Value "1" opens the update screen for adding a new mode.
        preference.setMode_add_edit("1");
        jzz_UpdateModeActivity activity = Robolectric.buildActivity(jzz_UpdateModeActivity.class).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.edt_screenupd_name);

        activity.findViewById(R.id.btn_modeupd_save).performClick();
        // Saving with an empty name sets an error on the field; it neither stores a row nor leaves
        // the screen.
        assertEquals("Please Enter Mode Name", name.getError().toString());
        assertEquals(3, new jzz_Database(app()).get_modevalues().size());
        assertNull(shadowOf(activity).getNextStartedActivity());

        name.setText("Work");
        // a brightness dragged to full and then cancelled is neither kept nor saved
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        activity.findViewById(R.id.txt_screenupd_brightness).performClick();
        Dialog cancelled = ShadowDialog.getLatestDialog();
        SeekBar bar = (SeekBar) cancelled.findViewById(R.id.seekBar);
        bar.setProgress(255);
        // setProgress does not fire onStopTrackingTouch, so the test calls it to mimic releasing
        // the thumb, and that is when the brightness is written live.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(255, setting(Settings.System.SCREEN_BRIGHTNESS));
        cancelled.findViewById(R.id.btn_upd_dcancel).performClick();
        assertEquals(102, setting(Settings.System.SCREEN_BRIGHTNESS));

        activity.findViewById(R.id.txt_screenupd_brightness).performClick();
        Dialog brightness = ShadowDialog.getLatestDialog();
        // The reopened dialog starts at 50 %, not at the 40 % that the system's 102 would give
        // (102 × 100 / 255 = 40).
        assertEquals("50 %", text(brightness, R.id.txtPercentage));
        ((SeekBar) brightness.findViewById(R.id.seekBar)).setProgress(128);
        // 128 out of 255 is still 50 % after integer division (12800 / 255 = 50), so the label is
        // unchanged.
        assertEquals("50 %", text(brightness, R.id.txtPercentage));
        brightness.findViewById(R.id.btn_upd_dok).performClick();
        activity.findViewById(R.id.txt_screenupd_timeout).performClick();
        // The one-minute option updates the timeout label and is later stored as "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.Min_1).performClick();
        assertEquals("1 min", text(activity, R.id.txt_screenupd_timeout));
        // Wi-Fi is tapped once and sync twice, so Wi-Fi ends On and sync returns to Off; vibrate
        // is never touched and stays Off.
        activity.findViewById(R.id.img_screenupd_wifi).performClick();
        activity.findViewById(R.id.img_screenupd_sync).performClick();
        activity.findViewById(R.id.img_screenupd_sync).performClick();
        activity.findViewById(R.id.btn_modeupd_save).performClick();

        // The new mode follows the three defaults, at index 3.
        jzz_Modevalues saved = new jzz_Database(app()).get_modevalues().get(3);
        assertEquals("Work", saved.getName());
        assertEquals("50", saved.getBrightness());
        assertEquals("1", saved.getTimeout());
        assertEquals("On", saved.getWifi());
        assertEquals("Off", saved.getSync());
        assertEquals("Off", saved.getVibrate());
        // Saving returns to the mode list and finishes this screen.
        assertEquals(jzz_ModeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editingACustomModeStartsFromItsValuesAndSavesTheChange() {
        // The timeout "10" is shown in minutes; of the five switches, vibrate and Bluetooth are
        // the two the edit screen shows as on.
        new jzz_Database(app()).open().add_modevalues("Work", "40", "10", "On", "Off", "Off", "Off", "On");
        jzz_ModeActivity modes = openModes();
        View row = row(modes, 3);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_adpt_edtmode).getVisibility());
        assertEquals(R.drawable.profile, backgroundOf(row, R.id.img_adpt_modeicon));
        row.findViewById(R.id.img_adpt_edtmode).performClick();
        // The edit icon opens the update screen and closes the list.
        assertEquals(jzz_UpdateModeActivity.class.getName(), shadowOf(modes).getNextStartedActivity().getComponent().getClassName());
        assertTrue(modes.isFinishing());

        // This activity is built without the intent the edit click started, so the Work values it
        // shows come from state stored when the icon was clicked.
        jzz_UpdateModeActivity edit = Robolectric.buildActivity(jzz_UpdateModeActivity.class).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.edt_screenupd_name);
        assertEquals("Work", name.getText().toString());
        assertEquals("Edit Mode", text(edit, R.id.txt_screenupd_name));
        assertEquals("40 %", text(edit, R.id.txt_screenupd_brightness));
        assertEquals("10 min", text(edit, R.id.txt_screenupd_timeout));
        assertEquals(R.drawable.toggle_on, shadowOf(edit.findViewById(R.id.img_screenupd_vibrate).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.toggle_on, shadowOf(edit.findViewById(R.id.img_screenupd_bluetooth).getBackground()).getCreatedFromResId());

        name.setText("Office");
        // Tapping vibrate turns it from on to off; every other loaded value is left as it was.
        edit.findViewById(R.id.img_screenupd_vibrate).performClick();
        edit.findViewById(R.id.btn_modeupd_save).performClick();
        ArrayList<jzz_Modevalues> modesAfter = new jzz_Database(app()).get_modevalues();
        // There are still four rows: saving an edit replaces the mode in place instead of adding
        // one.
        assertEquals(4, modesAfter.size());
        jzz_Modevalues office = modesAfter.get(3);
        assertEquals("Office", office.getName());
        assertEquals("40", office.getBrightness());
        assertEquals("10", office.getTimeout());
        assertEquals("Off", office.getVibrate());
        assertEquals("On", office.getBluetooth());
    }

    @Test
    public void deletingTheSelectedCustomModeAppliesProlong() throws Exception {
        // The custom mode sits at position 3 and is stored as selected (4) before it is deleted.
        new jzz_Database(app()).open().add_modevalues("Work", "100", "2", "On", "Off", "Off", "Off", "Off");
        preference.setMode_selected(4);
        jzz_ModeActivity modes = openModes();
        // The delete icon acts at once, with no dialog to confirm.
        row(modes, 3).findViewById(R.id.img_adpt_dltmode).performClick();

        assertEquals(3, new jzz_Database(app()).get_modevalues().size());
        // The open list's adapter drops the row as well, without the screen being reopened.
        assertEquals(3, ((ListView) modes.findViewById(R.id.lv_modeval)).getAdapter().getCount());
        // Deleting the selected mode falls back to Prolong at position 0, stored as 1, and applies
        // its settings.
        assertEquals(1, preference.getMode_selected());
        // Prolong's 5 % brightness in integer math: 5 × 255 / 100 = 12.
        assertEquals(5 * 255 / 100, setting(Settings.System.SCREEN_BRIGHTNESS));
        // Prolong's timeout is 15 seconds.
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
    }
}
