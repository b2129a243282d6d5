package com.fenleria.huerestore;

import android.os.Looper;

import com.fenleria.huerestore.api.ApiClient;
import com.fenleria.huerestore.data.AppPreferences;
import com.fenleria.huerestore.onboarding.BridgeConnector;
import com.philips.lighting.hue.sdk.PHHueSDK;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import bridge.BridgeStandIn;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: bridge stand-ins on loopback, fresh singletons, and waiting for results that
 * come back through the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a bridge stand-in on a free port and points the SDK's search at the given bridges. */
    public static BridgeStandIn startBridge() throws IOException {
        BridgeStandIn bridge = new BridgeStandIn();
        bridge.start();
        pointSearchAt(bridge.address());
        return bridge;
    }

    public static void pointSearchAt(String addresses) {
        System.setProperty("hue.bridge.addresses", addresses);
    }

    /** An address on this machine where nothing answers. */
    public static String deadAddress() throws IOException {
        BridgeStandIn bridge = new BridgeStandIn();
        bridge.start();
        bridge.stop();
        return bridge.address();
    }

    /**
     * The singletons live as long as Robolectric's sandbox; each test starts with fresh ones, so
     * preferences, listeners and the REST client of an earlier test do not leak in.
     */
    public static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{AppPreferences.class, BridgeConnector.class, PHHueSDK.class, ApiClient.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // Butter Knife ignores clicks until a posted runnable runs; one left over from an earlier
        // test would swallow the next click.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
        // RxAndroid hands a main-thread crash to the thread's handler, which would end the app:
        // here it fails the test.
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> {
            throw new AssertionError("crash on the main thread", crash);
        });
    }

    /** Saves the bridge the app reconnects to, as a successful pairing does. */
    public static void saveBridge(String ip, String username) {
        AppPreferences.getInstance().setLastIp(ip);
        AppPreferences.getInstance().setLastUsername(username);
    }

    /**
     * Runs the main looper, its clock moving on with real time, until the condition holds, for at
     * most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Runs the main looper, as waitFor does, for the given time. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }
}
