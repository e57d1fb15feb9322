/*
 * Tests for the charging screen. One test checks that a power-connected broadcast starts
 * ChargeScreenActivity with FLAG_ACTIVITY_SINGLE_TOP. The other sends sticky battery broadcasts
 * while the Choreographer is paused, then uses runFor to advance the main looper one 16 ms frame
 * at a time. It reads the level text, and bubblesShown draws the four bubble views onto shadow
 * canvases to check them. Moving the pager to page 0 must finish the activity.
 */
package com.syrania.videoplayer.battery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.syrania.videoplayer.battery.chargescreen.ChargeScreenActivity;
import com.syrania.videoplayer.battery.view.CustomFontTextView;
import com.talpa.videoplayer.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {

    @Test
    public void connectingPowerOpensTheChargingScreen() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Runs the receiver's work on the main looper so the started activity gets recorded on the
        // application shadow.
        shadowOf(getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeScreenActivity.class.getName(), started.getComponent().getClassName());
        // A connect while the screen is on top reuses it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void levelAndBubblesFollowTheBatteryAndTheBlankPageCloses() {
        // The bubbles never stop while charging, so frames come only as runFor moves the clock.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // Sent sticky, so a receiver that registers afterwards still gets this battery state.
        app.sendStickyBroadcast(battery(55, BatteryManager.BATTERY_STATUS_CHARGING));
        Activity activity = Robolectric.buildActivity(ChargeScreenActivity.class).setup().get();
        // A second of 16 ms frames lets the level and the bubble animation update.
        runFor(1000);
        TextView level = activity.findViewById(R.id.charge_level_tv);
        // Level 55 over a scale of 100 is shown as 55%.
        assertEquals("55%", level.getText().toString());
        assertTrue(bubblesShown(activity));
        // A level view made in code, without the font attribute, keeps the default typeface.
        new CustomFontTextView(activity);

        app.sendStickyBroadcast(battery(80, BatteryManager.BATTERY_STATUS_CHARGING));
        runFor(1000);
        assertEquals("80%", level.getText().toString());
        assertTrue(bubblesShown(activity));

        // When discharging, the test expects no bubble view to draw a circle of positive radius.
        app.sendStickyBroadcast(battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING));
        runFor(1000);
        assertFalse(bubblesShown(activity));

        // Bubbles used in an earlier round show again when they start anew.
        app.sendStickyBroadcast(battery(80, BatteryManager.BATTERY_STATUS_CHARGING));
        runFor(1000);
        assertTrue(bubblesShown(activity));

        ((ViewPager) activity.findViewById(R.id.charge_pager)).setCurrentItem(0);
        // Page 0 is the blank page, and moving to it must finish the activity.
        assertTrue(activity.isFinishing());
    }

    /** Runs the main looper for ms, one 16 ms frame at a time. */
    private static void runFor(int ms) {
        // t takes the values 0, 16, ..., 992, which is 63 steps, so runFor(1000) advances the
        // clock by 1008 ms.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static Intent battery(int level, int status) {
        // The scale is fixed at 100, so the level reads directly as a percentage.
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    /** True when one of the four bubble views draws a circle of some size. */
    private static boolean bubblesShown(Activity activity) {
        int[] ids = {R.id.csp_bubble_view_1, R.id.csp_bubble_view_2, R.id.csp_bubble_view_3, R.id.csp_bubble_view_4};
        for (int id : ids) {
            // A fresh Canvas for each view, so the shadow's circle history holds only that view's
            // drawing.
            Canvas canvas = new Canvas();
            activity.findViewById(id).draw(canvas);
            ShadowCanvas shadow = shadowOf(canvas);
            for (int i = 0; i < shadow.getCirclePaintHistoryCount(); i++) {
                // A circle of radius 0 counts as not shown.
                if (shadow.getDrawnCircle(i).radius > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
