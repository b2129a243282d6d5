/*
 * Exercises the BridgeConnector singleton by registering the test itself as its
 * ConnectionListener. Each callback appends a short tag to events, and the tests wait on those
 * tags. setUp resets the shared singletons before registering. tearDown stops heartbeats and any
 * started bridge and clears the system properties the tests set. Most tests start a BridgeStandIn
 * and connect to it through connect, which waits for the "ready" tag.
 */
package com.fenleria.huerestore.onboarding;

import android.app.Activity;
import android.os.Looper;

import com.fenleria.huerestore.TestSupport;
import com.fenleria.huerestore.view.HomeActivity;
import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHHueSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import bridge.BridgeStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connection tracking and the connector's fallbacks, seen from a registered listener. */
@RunWith(RobolectricTestRunner.class)
public class BridgeConnectorTest implements BridgeConnector.ConnectionListener {

    /**
     * Tags in callback order: "pushlink", "ready", "found", "error <code>" or "auth <code>".
     */
    private final List<String> events = new ArrayList<>();
    private BridgeStandIn bridge;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        BridgeConnector.getInstance().addListener(this);
    }

    @After
    public void tearDown() {
        PHHueSDK.getInstance().disableAllHeartbeat();
        if (bridge != null) {
            bridge.stop();
        }
        System.clearProperty("hue.bridge.addresses");
        System.clearProperty("hue.heartbeat.interval.ms");
    }

    /**
     * The username must be known to the bridge before connecting with it; this returns only after
     * onBridgeReady has fired.
     */
    private void connect(String username) throws Exception {
        bridge.addUsername(username);
        BridgeConnector.getInstance().connectWithCredentials(bridge.address(), username);
        TestSupport.waitFor(() -> events.contains("ready"));
    }

    @Test
    public void failedHeartbeatMarksThePointDisconnectedUntilTheBridgeAnswersAgain() throws Exception {
        // Set before connecting so the heartbeat started for this connection already polls every
        // 100 ms.
        System.setProperty("hue.heartbeat.interval.ms", "100");
        bridge = TestSupport.startBridge();
        connect("user");
        // The test keeps this list and polls it, so it relies on the SDK changing this same list
        // as the access point drops out and comes back.
        final List<PHAccessPoint> disconnected = PHHueSDK.getInstance().getDisconnectedAccessPoint();

        bridge.stop();
        TestSupport.waitFor(() -> disconnected.size() == 1);
        assertEquals(bridge.address(), disconnected.get(0).getIpAddress());

        bridge.start();
        TestSupport.waitFor(disconnected::isEmpty);
    }

    @Test
    public void connectingAgainWhileConnectedChecksOverRestAndStaysReady() throws Exception {
        bridge = TestSupport.startBridge();
        connect("user");
        // Clearing the earlier "ready" means the wait below passes only on a callback from the
        // second connect.
        events.clear();
        BridgeConnector.getInstance().connectWithCredentials(bridge.address(), "user");
        TestSupport.waitFor(() -> events.contains("ready"));
    }

    @Test
    public void searchScreenGoesHomeWhenTheOnlyBridgeIsAlreadyConnected() throws Exception {
        bridge = TestSupport.startBridge();
        connect("user");
        final Activity search = Robolectric.buildActivity(BridgeSearchActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // Besides the redirect, the listener must have received error code 27.
        assertTrue(events.contains("error 27"));
    }

    @Test
    public void noBridgeFoundFallsBackToAnIpScan() throws Exception {
        TestSupport.pointSearchAt(TestSupport.deadAddress());
        // Runs any tasks already queued on the main looper, so the idle check below only sees work
        // posted by this search.
        shadowOf(Looper.getMainLooper()).idle();
        BridgeConnector.getInstance().searchBridges();
        // the first search's 1157 waits on the main looper; a bridge then shows up for the scan
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s until the main looper has work queued. The bridge starts only after
        // that, so only the fallback scan can find it.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        bridge = TestSupport.startBridge();
        TestSupport.waitFor(() -> events.contains("found"));
        // Exactly one tag means the failed first search produced no error, pushlink or ready
        // callback along the way.
        assertEquals("[found]", events.toString());
    }

    @Override
    public void onPushlinkRequired(PHAccessPoint accessPoint) {
        events.add("pushlink");
    }

    @Override
    public void onBridgeReady(String ip, String username) {
        events.add("ready");
    }

    @Override
    public void onSearchFinished() {
        events.add("found");
    }

    @Override
    public void onErrorCode(String message, int code) {
        events.add("error " + code);
    }

    @Override
    public void onAuthenticationFailed(int code, String message) {
        events.add("auth " + code);
    }
}
