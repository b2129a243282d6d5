/*
 * Exercises the Groups tab with group control owned, against a BridgeStandIn HTTP server holding
 * three lights and two groups. Ownership is set once for the class and reset after it. setUp
 * builds and saves a new bridge for each test, and tearDown stops it. Results are read from the
 * RecyclerView rows, from the bridge's own state via getLight, and from the app's light cache in
 * the DAO database via cached.
 */
package com.fenleria.huerestore.view.group;

import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenleria.huerestore.BaseApplication;
import com.fenleria.huerestore.R;
import com.fenleria.huerestore.TestSupport;
import com.fenleria.huerestore.data.AppPreferences;
import com.fenleria.huerestore.models.State;
import com.fenleria.huerestore.view.colorpicker.ColorWheelView;
import com.philips.lighting.hue.sdk.utilities.PHUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bridge.BridgeStandIn;
import store.StoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupsOwnedTest {

    private BridgeStandIn bridge;
    private RecyclerView list;

    @BeforeClass
    public static void ownGroupControl() {
        StoreStandIn.setOwned("hs_group_control");
    }

    @AfterClass
    public static void resetStore() {
        StoreStandIn.reset();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.waitFor(() -> AppPreferences.getInstance().getInventory() != null);
        bridge = TestSupport.startBridge();
        bridge.addUsername("user");
        // The tests refer to Desk, Lamp and Bed as lights "1", "2" and "3", the ids addLight hands
        // out in order. All three start on at xy 0.3/0.3; Bed is at brightness 50 and the others
        // at 100.
        String desk = bridge.addLight("Desk", "LCT007", true, 100, 0.3f, 0.3f, 300, true);
        String lamp = bridge.addLight("Lamp", "LCT007", true, 100, 0.3f, 0.3f, 300, true);
        String bed = bridge.addLight("Bed", "LCT007", true, 50, 0.3f, 0.3f, 300, true);
        bridge.addGroup("Kitchen", desk, lamp);
        bridge.addGroup("Bedroom", bed);
        TestSupport.saveBridge(bridge.address(), "user");
    }

    @After
    public void tearDown() {
        bridge.stop();
    }

    /**
     * Searches only the RecyclerView's laid-out children by name label, and throws AssertionError
     * instead of returning null.
     */
    private View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_light_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private String rowName(int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_light_name)).getText().toString();
    }

    /** The light cache's state of the light (blank before the first caching). */
    private static State cached(String lightId) {
        // detachAll drops entities the DAO session already holds, so load reads the database row
        // rather than an object kept from an earlier load.
        BaseApplication.getInstance().getDaoSession().getStateDao().detachAll();
        State state = BaseApplication.getInstance().getDaoSession().getStateDao().load(lightId);
        // A blank State lets the waitFor conditions call getters without a null check and keep
        // polling until the light is first cached.
        return state == null ? new State() : state;
    }

    private static ColorWheelView wheel(View view) {
        if (view instanceof ColorWheelView) {
            return (ColorWheelView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ColorWheelView found = wheel(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFailedChangeIsOnlyLoggedAndAReloadAfterTheViewsAreGoneIsDropped() throws Exception {
        GroupsFragment groups = GroupsUnpaidTest.groupsTab();
        list = groups.rvGroups;
        TestSupport.waitFor(() -> list.getChildCount() == 3);

        // With the server stopped, the switch's request gets no answer. Kitchen started on, so had
        // the change gone through, light 1 would be off at the end.
        bridge.stop();
        row("Kitchen").findViewById(R.id.switch_on_off).performClick();
        TestSupport.settle(500);
        bridge.start();

        // A pull-to-refresh that the bridge answers only once the tab's views are gone.
        synchronized (bridge) {
            // BridgeStandIn answers requests in respond, a synchronized method on this same
            // object. So any request from the refresh waits while this block holds the monitor,
            // and the detach, which destroys the tab's views, completes first.
            GroupsRefreshListener.create(groups).onRefresh();
            groups.getFragmentManager().beginTransaction().detach(groups).commitNow();
        }
        TestSupport.settle(500);
        // Attaching creates a new view, so list is read again; the old RecyclerView belonged to
        // the destroyed view.
        groups.getFragmentManager().beginTransaction().attach(groups).commitNow();
        list = groups.rvGroups;
        TestSupport.waitFor(() -> list.getChildCount() == 3);
        assertTrue(bridge.getLight("1").on);
    }

    @Test
    public void listsAllLightsThenGroupsAndChangesThemOnTheBridge() throws Exception {
        GroupsFragment groups = GroupsUnpaidTest.groupsTab();
        list = groups.rvGroups;
        TestSupport.waitFor(() -> list.getChildCount() == 3);
        assertEquals(View.GONE, groups.inAppInfoContainer.getVisibility());
        // "All lights" comes first, then the groups in the bridge's id order: Kitchen ("1") before
        // Bedroom ("2").
        assertEquals("All lights", rowName(0));
        assertEquals("Kitchen", rowName(1));
        assertEquals("Bedroom", rowName(2));

        // Switching a group off turns off its lights only, then that group reloads.
        row("Kitchen").findViewById(R.id.switch_on_off).performClick();
        TestSupport.waitFor(() -> !row("Kitchen").findViewById(R.id.brightness_seekbar).isEnabled());
        assertTrue(!bridge.getLight("1").on && !bridge.getLight("2").on && bridge.getLight("3").on);

        // Brightness, sent when the drag ends; the reload caches the group's lights.
        SeekBar brightness = row("Bedroom").findViewById(R.id.brightness_seekbar);
        brightness.setProgress(200);
        // setProgress alone does not end a drag, so onStopTrackingTouch is called directly, and
        // that is when the brightness is sent.
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        // Waiting on the cache of light 3 makes the asserts below run after the reload. Light 1
        // still at 100 shows the Kitchen lights were left alone.
        TestSupport.waitFor(() -> Integer.valueOf(200).equals(cached("3").getBrightness()));
        assertEquals(200, bridge.getLight("3").bri);
        assertEquals(100, bridge.getLight("1").bri);

        // Colour, picked in the dialog.
        row("Bedroom").findViewById(R.id.ib_color_picker).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        wheel(dialog.getWindow().getDecorView()).setColor(Color.RED);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The expected xy comes from the same SDK conversion with a null model, compared within
        // 0.001.
        float[] red = PHUtilities.calculateXY(Color.RED, null);
        TestSupport.waitFor(() -> cached("3").getXy() != null && Math.abs(cached("3").getXy().get(0) - red[0]) < 0.001);
        assertEquals(red[0], bridge.getLight("3").x, 0.001);
        assertEquals(red[1], bridge.getLight("3").y, 0.001);
        assertEquals(0.3f, bridge.getLight("1").x, 0.001);

        // All lights off: the whole list reloads and the light cache is refreshed.
        row("All lights").findViewById(R.id.switch_on_off).performClick();
        // Light 3 was the only light still on, so the Bedroom switch reads unchecked only after
        // the list has reloaded.
        TestSupport.waitFor(() -> !((CompoundButton) row("Bedroom").findViewById(R.id.switch_on_off)).isChecked());
        assertTrue(!bridge.getLight("3").on);
        TestSupport.waitFor(() -> Boolean.FALSE.equals(cached("3").getOn()));
        assertEquals(3, list.getChildCount());
    }
}
