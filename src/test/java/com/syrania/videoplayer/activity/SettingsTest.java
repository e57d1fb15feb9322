/*
 * Robolectric tests for the settings screen. Each one seeds Prefs or the MediaProvider, opens
 * SettingsActivity through launch, and taps preference rows with click. Confirm dialogs are
 * accepted through confirm, and waitFor runs the main looper until background results such as
 * toasts or a closing dialog appear. The tests then check the stored values, a relaunched screen,
 * or the provider's rows. The fragment field always holds the fragment from the latest launch, so
 * every click and assertion acts on the most recent screen.
 */
package com.syrania.videoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.fragment.SettingsFragment;
import com.syrania.videoplayer.service.MediaProvider;
import com.talpa.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by each launch to that activity's fragment, which replaces the previous one; click and
     * the assertions read it.
     */
    private PreferenceFragment fragment;

    private SettingsActivity launch() {
        // setup takes the activity through create, start and resume. The idle after it runs posted
        // main-looper work, so the fragment is in its container before the lookup.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_container);
        return activity;
    }

    private static void idle() {
        // Runs the tasks already due on the main looper, such as a posted dialog or a result that
        // background work handed back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the preference's row in the settings list. */
    private void click(String key) {
        // Rows are matched by identity with the preference object. A key the screen lacks gives
        // null, so no row is clicked, but the idle still runs.
        Preference preference = fragment.findPreference(key);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
        idle();
    }

    /** Confirms the support dialog the last click opened. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cast fails if the latest dialog is not a support AlertDialog. The idle lets work
        // posted by the positive button's handler run.
        idle();
    }

    /** Lets the main looper run until the background work has posted what the test waits for. */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Makes at most 500 rounds of a 10 ms sleep plus a looper idle, about five seconds, so
        // results posted from other threads reach the main looper. The final assert fails the test
        // if done never holds.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void switchesAndCoreLimitAreStoredAndShownAgain() {
        // Resume-last is stored as off, so the screen must show the stored false rather than a
        // default.
        Prefs.putBoolean("pref_key_resume_last", false);
        // The default label stored under another language matches no entry: the default shows.
        Prefs.putString("pref_key_core_limit_list", "Standard");
        launch();
        // The test expects the first entry of coreLimitValues to be the value shown.
        assertEquals(SettingsFragment.coreLimitValues[0], ((ListPreference) fragment.findPreference("pref_key_core_limit_list")).getValue());
        assertFalse(((SwitchPreference) fragment.findPreference("pref_key_resume_last")).isChecked());
        assertTrue(((SwitchPreference) fragment.findPreference("pref_key_nomedia")).isChecked());

        PreferenceScreen screen = fragment.getPreferenceScreen();
        // Indexed by screen position, so after the second launch, which builds the same screen,
        // each switch can be compared with its old state.
        boolean[] before = new boolean[screen.getPreferenceCount()];
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (screen.getPreference(i) instanceof SwitchPreference) {
                before[i] = ((SwitchPreference) screen.getPreference(i)).isChecked();
                // Each click toggles the switch, so every switch should end up the opposite of its
                // before value.
                click(screen.getPreference(i).getKey());
            }
        }
        click("pref_key_core_limit_list");
        // Picks the fourth entry of the list dialog; the checks below expect its stored value to
        // be "3".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle();

        // A new start shows the changes; the readers get them through Prefs.
        SettingsActivity activity = launch();
        screen = fragment.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (screen.getPreference(i) instanceof SwitchPreference) {
                String key = screen.getPreference(i).getKey();
                assertEquals(key, !before[i], ((SwitchPreference) screen.getPreference(i)).isChecked());
                // Prefs is read with the old state as its default, so a key that was never written
                // would fail here as if unchanged.
                assertEquals(key, !before[i], Prefs.getBoolean(key, before[i]));
            }
        }
        assertEquals("3", Prefs.getSettingString("pref_key_core_limit_list", ""));
        assertEquals("3", ((ListPreference) fragment.findPreference("pref_key_core_limit_list")).getValue());

        // The toolbar's back arrow closes the screen.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.settings_toolbar);
        // Finds the navigation button among the toolbar's children by its type; clicking it must
        // finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearHistoryForgetsEveryPosition() throws Exception {
        Context context = PlayerApp.getInstance();
        // Two rows with a nonzero play duration and highlight give clear-history some positions to
        // forget.
        for (String path : new String[]{"/sdcard/a.mp4", "/sdcard/b.mp4"}) {
            ContentValues values = new ContentValues();
            values.put("_path", path);
            values.put("play_duration", 5000);
            values.put("high_light", 1);
            context.getContentResolver().insert(MediaProvider.CONTENT_URI, values);
        }
        SettingsActivity activity = launch();
        click("pref_key_cfg_clear_history");
        confirm();
        // The toast only comes after background work, so the wait idles the looper until one
        // exists.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.cfg_message_history_cleared), ShadowToast.getTextOfLatestToast());
        // Rows may remain; only a row that still holds a play duration or a highlight counts
        // against the clear.
        Cursor c = context.getContentResolver().query(MediaProvider.CONTENT_URI, null,
                "play_duration<>0 OR high_light<>0", null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void resetClearsEverySetting() throws Exception {
        Prefs.putBoolean("pref_key_show_hidden", true);
        Prefs.putBoolean("pref_key_resume_last", false);
        launch();
        click("pref_key_reset_settings");
        // Kept so the wait can tell the confirm dialog apart from the closing message that follows
        // the clear.
        Dialog confirmDialog = ShadowDialog.getLatestDialog();
        confirm();
        // The closing message comes once the store is cleared; dismissing it would end the process.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirmDialog);

        // The whole preferences file named by Prefs.PREFS_NAME must be empty, not only the two
        // keys set above.
        assertTrue(PlayerApp.getInstance().getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE).getAll().isEmpty());
        launch();
        // On the relaunched screen both switches are back at their defaults: hidden files off and
        // resume-last on.
        assertFalse(((SwitchPreference) fragment.findPreference("pref_key_show_hidden")).isChecked());
        assertTrue(((SwitchPreference) fragment.findPreference("pref_key_resume_last")).isChecked());
    }
}
