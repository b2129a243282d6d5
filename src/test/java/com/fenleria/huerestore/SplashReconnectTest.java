/*
 * Starts the splash with a saved address and username and checks which screen it opens: home when
 * the bridge knows the username, pairing when the bridge answers but does not know it, search when
 * nothing answers. TestSupport.startBridge serves a bridge on loopback and points the SDK's search
 * at it.
 */
package com.fenleria.huerestore;

import android.app.Activity;
import android.os.Looper;

import com.fenleria.huerestore.onboarding.BridgeSearchActivity;
import com.fenleria.huerestore.onboarding.PHPushlinkActivity;
import com.fenleria.huerestore.view.HomeActivity;
import com.philips.lighting.hue.sdk.PHHueSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import bridge.BridgeStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen reconnecting to the saved bridge. */
@RunWith(RobolectricTestRunner.class)
public class SplashReconnectTest {

    /**
     * JUnit makes a new instance for each test, so this field stays null in the test that starts
     * no bridge, and tearDown checks for that.
     */
    private BridgeStandIn bridge;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // a pairing started here must not outlive the test for long
        System.setProperty("hue.pushlink.timeout.ms", "1000");
    }

    @After
    public void tearDown() {
        PHHueSDK.getInstance().disableAllHeartbeat();
        if (bridge != null) {
            bridge.stop();
        }
        // Set by TestSupport.startBridge, so it is cleared to keep a later test from searching a
        // stopped address.
        System.clearProperty("hue.bridge.addresses");
        System.clearProperty("hue.pushlink.timeout.ms");
    }

    /** Runs the splash with the saved bridge and returns the class name of the screen it opens. */
    private String splashOpens(String ip, String username) throws Exception {
        TestSupport.saveBridge(ip, username);
        final Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Moves past the splash's two-second delay, then waits in real time, since the bridge
        // answers off the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // peek leaves the intent in place so that the next line can take it.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void knownUsernameOpensHome() throws Exception {
        bridge = TestSupport.startBridge();
        // Only a username added here is known to the bridge, which is the difference between this
        // test and the next.
        bridge.addUsername("known");
        assertEquals(HomeActivity.class.getName(), splashOpens(bridge.address(), "known"));
    }

    @Test
    public void unknownUsernameOpensPairing() throws Exception {
        bridge = TestSupport.startBridge();
        assertEquals(PHPushlinkActivity.class.getName(), splashOpens(bridge.address(), "stranger"));
    }

    @Test
    public void noBridgeAtSavedAddressOpensSearch() throws Exception {
        // deadAddress frees its port at once, so the saved address refuses connections.
        assertEquals(BridgeSearchActivity.class.getName(), splashOpens(TestSupport.deadAddress(), "known"));
    }
}
