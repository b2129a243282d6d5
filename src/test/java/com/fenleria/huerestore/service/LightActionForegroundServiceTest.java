/*
 * Tests the save and restore buttons of the home screen, which start LightActionForegroundService.
 * The service reports each run with a local broadcast that setUp collects in results. Robolectric
 * records a started service without running it, so press takes the recorded intent, builds and
 * runs the service, then waits for a new result whose action extra echoes the intent's action.
 * Saving copies the bridge lights and their states into the DAO session, and restoring writes them
 * back to the bridge, which the tests read through BridgeStandIn.getLight.
 */
package com.fenleria.huerestore.service;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenleria.huerestore.BaseApplication;
import com.fenleria.huerestore.R;
import com.fenleria.huerestore.TestSupport;
import com.fenleria.huerestore.models.DaoSession;
import com.fenleria.huerestore.models.Light;
import com.fenleria.huerestore.models.State;
import com.fenleria.huerestore.view.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bridge.BridgeStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LightActionForegroundServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> results = new ArrayList<>();
    private BridgeStandIn bridge;
    private HomeActivity home;
    private String desk;
    private String hall;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        bridge = TestSupport.startBridge();
        bridge.addUsername("user");
        // The two lights differ in on, brightness, xy and colour temperature, so a value restored
        // to the wrong light would show; the final argument marks them reachable.
        desk = bridge.addLight("Desk", "LCT015", true, 200, 0.3227f, 0.329f, 366, true);
        hall = bridge.addLight("Hall", "LTW001", false, 10, 0.5f, 0.41f, 153, true);
        // Registered before any button is pressed, so no result broadcast is missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("com.fenleria.huerestore.lightaction"));
    }

    @After
    public void tearDown() {
        bridge.stop();
    }

    /** Home, connected to the stand-in, once its Lights tab has loaded (and cached) both lights. */
    private void openHome(String username) throws Exception {
        TestSupport.saveBridge(bridge.address(), username);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_lights);
        // The lights are awaited only when a username was saved; the test without one checks the
        // connect prompt instead.
        if (!username.isEmpty()) {
            TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        }
    }

    /** Presses the button, runs the service it starts and returns the broadcast result. */
    private Intent press(int button) throws Exception {
        home.findViewById(button).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LightActionForegroundService.class.getName(), started.getComponent().getClassName());
        // Counting results before the run lets the wait below detect only this run's broadcast.
        int before = results.size();
        // create followed by startCommand runs the lifecycle the system would otherwise run for
        // the recorded intent.
        Robolectric.buildService(LightActionForegroundService.class, started).create().startCommand(0, 1);
        TestSupport.waitFor(() -> results.size() > before);
        Intent result = results.get(before);
        assertEquals(started.getAction(), result.getStringExtra("action"));
        return result;
    }

    private boolean shows(int text) {
        return find(home.getWindow().getDecorView(), home.getString(text));
    }

    /**
     * Depth-first search of the window for a TextView with exactly this text; hidden views match
     * too.
     */
    private static boolean find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertState(State state, boolean on, int bri, float x, float y, int ct) {
        assertEquals(on, state.getOn());
        assertEquals(bri, (int) state.getBrightness());
        // Xy is compared as a list of floats, so the saved coordinates must match exactly.
        assertEquals(Arrays.asList(x, y), state.getXy());
        assertEquals(ct, (int) state.getCt());
    }

    private static void assertLight(BridgeStandIn.Light light, boolean on, int bri, float x, float y, int ct) {
        assertEquals(on, light.on);
        assertEquals(bri, light.bri);
        assertEquals(x, light.x, 0f);
        assertEquals(y, light.y, 0f);
        assertEquals(ct, light.ct);
    }

    @Test
    public void saveStoresEveryLightAndItsStateThenRestorePutsThemBack() throws Exception {
        openHome("user");
        DaoSession db = ((BaseApplication) app).getDaoSession();
        // Emptying both tables first means any rows found later were written by this save.
        db.getLightDao().deleteAll();
        db.getStateDao().deleteAll();

        assertTrue(press(R.id.btn_save).getBooleanExtra("success", false));
        TestSupport.waitFor(() -> shows(R.string.settings_save_success));
        // Clearing the session cache makes the loads below read what was stored, not cached
        // entities.
        db.clear();
        List<Light> saved = db.getLightDao().loadAll();
        assertEquals(2, saved.size());
        for (Light light : saved) {
            // Each saved light must keep the name that belongs to its identifier on the bridge.
            assertEquals(light.getIdentifier().equals(desk) ? "Desk" : "Hall", light.getName());
        }
        assertState(db.getStateDao().load(desk), true, 200, 0.3227f, 0.329f, 366);
        assertState(db.getStateDao().load(hall), false, 10, 0.5f, 0.41f, 153);

        // Changing every stored field on the bridge makes each value the restore puts back
        // visible.
        bridge.setLightState(desk, false, 1, 0.1f, 0.1f, 500);
        bridge.setLightState(hall, true, 254, 0.2f, 0.2f, 250);
        // Cleared again so that nothing cached by the checks above is handed to the restore.
        db.clear();
        assertTrue(press(R.id.btn_restore).getBooleanExtra("success", false));
        assertLight(bridge.getLight(desk), true, 200, 0.3227f, 0.329f, 366);
        assertLight(bridge.getLight(hall), false, 10, 0.5f, 0.41f, 153);
        TestSupport.waitFor(() -> shows(R.string.settings_restore_success));
    }

    @Test
    public void withoutUsernameAsksToConnectAndStartsNoService() throws Exception {
        openHome("");
        // Both buttons must show the connect prompt and start no service while no username is
        // saved.
        for (int button : new int[]{R.id.btn_save, R.id.btn_restore}) {
            home.findViewById(button).performClick();
            TestSupport.waitFor(() -> shows(R.string.please_connect_to_bridge));
            assertNull(shadowOf(app).getNextStartedService());
        }
    }

    @Test
    public void failingBridgeGivesFailureAndNoSnackbar() throws Exception {
        openHome("user");
        // Stopping the bridge after home has loaded its lights makes both actions fail at the
        // bridge.
        bridge.stop();
        for (int button : new int[]{R.id.btn_save, R.id.btn_restore}) {
            // With a default of true, a result without a success extra would fail this check.
            assertFalse(press(button).getBooleanExtra("success", true));
        }
        // Idling runs any queued UI work, so a success message shown by mistake would be found.
        shadowOf(home.getMainLooper()).idle();
        assertFalse(shows(R.string.settings_save_success) || shows(R.string.settings_restore_success));
    }
}
