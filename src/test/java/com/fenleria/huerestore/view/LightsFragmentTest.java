/*
 * Tests the Lights tab of HomeActivity against a BridgeStandIn with a saved username. Rows appear
 * for the bridge lights, and unreachable ones are flagged. The switch, brightness slider and
 * colour picker send their changes to the bridge and into the adapter's copy of the light's state.
 * row finds a laid-out row by its name text, find searches a view tree for a view of a given
 * class, and lightsTab picks the LightsFragment out of the activity's fragments.
 */
package com.fenleria.huerestore.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenleria.huerestore.R;
import com.fenleria.huerestore.TestSupport;
import com.fenleria.huerestore.view.colorpicker.ColorWheelView;
import com.philips.lighting.hue.sdk.utilities.PHUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import bridge.BridgeStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LightsFragmentTest {

    private BridgeStandIn bridge;
    private LightsFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        bridge = TestSupport.startBridge();
        bridge.addUsername("user");
        TestSupport.saveBridge(bridge.address(), "user");
    }

    @After
    public void tearDown() {
        bridge.stop();
    }

    /** The row of the Lights tab that shows the named light, or null. */
    private View row(String name) {
        // Only rows currently laid out are children, so a light whose row has not been bound yet
        // gives null.
        ViewGroup list = fragment.lightListRv;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_light_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Depth-first; returns the first view of that type, or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static LightsFragment lightsTab(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LightsFragment) {
                return (LightsFragment) f;
            }
        }
        return null;
    }

    @Test
    public void lightsArrivingAfterTheViewsAreGoneAreDroppedAndLoadAgainWithTheViews() throws Exception {
        bridge.addLight("Desk", "LCT015", true, 200, 0.3f, 0.3f, 300, true);
        HomeActivity home;
        // The bridge answers only once the tab's views are gone.
        synchronized (bridge) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            fragment = lightsTab(home);
            home.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        }
        // Gives the late answer time to arrive; an empty adapter afterwards shows it was dropped
        // rather than applied.
        TestSupport.settle(500);
        assertEquals(0, fragment.adapter.getItemCount());

        // Reattaching recreates the views, which must load the lights again and show the Desk row.
        home.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        TestSupport.waitFor(() -> row("Desk") != null);
    }

    @Test
    public void listsLightsAndSendsSwitchSliderAndColourToTheBridge() throws Exception {
        String desk = bridge.addLight("Desk", "LCT015", true, 200, 0.3f, 0.3f, 300, true);
        String hall = bridge.addLight("Hall", "LCT015", true, 50, 0.4f, 0.4f, 400, true);
        // The last argument false makes Porch unreachable, which its row must flag.
        bridge.addLight("Porch", "LWB010", true, 254, 0.3f, 0.3f, 300, false);

        fragment = lightsTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // Waiting for the Porch row as well as the count makes sure the rows are laid out, not
        // just held in the adapter.
        TestSupport.waitFor(() -> fragment.adapter.getItemCount() == 3 && row("Porch") != null);
        assertTrue(row("Desk") != null && row("Hall") != null);
        assertEquals(View.VISIBLE, row("Porch").findViewById(R.id.tv_unreachable).getVisibility());
        assertEquals(View.GONE, row("Desk").findViewById(R.id.tv_unreachable).getVisibility());

        // Power off: the bridge light goes off, and the row read back takes the "off" look.
        ((SwitchCompat) row("Desk").findViewById(R.id.switch_on_off)).setChecked(false);
        // row is called again on each poll, so the check sees whichever view currently shows Desk.
        TestSupport.waitFor(() -> !bridge.getLight(desk).on
                && !row("Desk").findViewById(R.id.brightness_seekbar).isEnabled());
        assertFalse(((SwitchCompat) row("Desk").findViewById(R.id.switch_on_off)).isChecked());
        // Switching off leaves the bridge's stored brightness at 200.
        assertEquals(200, bridge.getLight(desk).bri);
        // The colour picker opens only for a light that is on (performClick ignores "disabled").
        row("Desk").findViewById(R.id.ib_color_picker).performClick();
        // No dialog may open for a light that is off.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Brightness: sent when the slider is released.
        SeekBar slider = row("Hall").findViewById(R.id.brightness_seekbar);
        slider.setProgress(120);
        // setProgress alone does not call onStopTrackingTouch, so the test calls the listener
        // itself to send the value.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // Both the bridge and the adapter's cached state must reach 120 before the test moves on.
        TestSupport.waitFor(() -> bridge.getLight(hall).bri == 120
                && fragment.adapter.findLightById(hall).getStateNoDao().getBrightness() == 120);
        assertTrue(bridge.getLight(hall).on);

        // Colour: the picker of a light that is on; OK sends the chosen colour as xy.
        row("Hall").findViewById(R.id.ib_color_picker).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((ColorWheelView) find(picker.getWindow().getDecorView(), ColorWheelView.class)).setColor(Color.RED);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected xy comes from the SDK's conversion for LCT015, the same model Hall was
        // added with.
        float[] red = PHUtilities.calculateXY(Color.RED, "LCT015");
        // A tolerance of 1e-4 allows small float differences between the conversion and the values
        // read back.
        TestSupport.waitFor(() -> Math.abs(bridge.getLight(hall).x - red[0]) < 1e-4
                && Math.abs(fragment.adapter.findLightById(hall).getStateNoDao().getXy().get(0) - red[0]) < 1e-4);
        assertEquals(red[1], bridge.getLight(hall).y, 1e-4);
        assertEquals(red[1], fragment.adapter.findLightById(hall).getStateNoDao().getXy().get(1), 1e-4);
        // Sending the colour must leave the brightness set earlier unchanged.
        assertEquals(120, bridge.getLight(hall).bri);
    }
}
