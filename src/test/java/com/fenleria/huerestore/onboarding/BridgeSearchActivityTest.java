/*
 * Drives the bridge search screen and the pairing screen under Robolectric against one or two
 * BridgeStandIn bridges. listing builds the search activity and waits until its list shows a given
 * number of rows. choose clicks the first row and returns the intent of the screen it starts, and
 * the pairing tests then build PHPushlinkActivity from that intent. Each test resets the shared
 * singletons first; tearDown stops heartbeats and any started bridge and clears the address and
 * pushlink-timeout properties.
 */
package com.fenleria.huerestore.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleria.huerestore.R;
import com.fenleria.huerestore.TestSupport;
import com.fenleria.huerestore.data.AppPreferences;
import com.fenleria.huerestore.dialogs.ThemedInfoDialog;
import com.fenleria.huerestore.view.HomeActivity;
import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHHueSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import bridge.BridgeStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeSearchActivityTest {

    private BridgeStandIn bridge;
    private BridgeStandIn other;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    @After
    public void tearDown() {
        PHHueSDK.getInstance().disableAllHeartbeat();
        // Either field may still be null when a test started only one bridge or none.
        for (BridgeStandIn b : new BridgeStandIn[]{bridge, other}) {
            if (b != null) {
                b.stop();
            }
        }
        System.clearProperty("hue.bridge.addresses");
        System.clearProperty("hue.pushlink.timeout.ms");
    }

    /** Starts the search screen and waits until its list shows the given number of bridges. */
    private BridgeSearchActivity listing(final int count) throws Exception {
        final BridgeSearchActivity activity = Robolectric.buildActivity(BridgeSearchActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.bridge_list);
        // The adapter count only says the data arrived; the rows themselves are checked after the
        // delayed reveal below.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == count);
        // the list appears 800 ms after it is filled
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, list.getVisibility());
        // A child count equal to count shows every row was laid out, not just held by the adapter.
        assertEquals(count, list.getChildCount());
        return activity;
    }

    /** Chooses the first bridge and waits for the next screen; returns its intent. */
    private Intent choose(Activity search) throws Exception {
        ListView list = search.findViewById(R.id.bridge_list);
        // performItemClick calls the list's item click listener directly, here with position 0 for
        // the first row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestSupport.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void listsEachBridgeWithAddressAndGenerationIcon() throws Exception {
        bridge = new BridgeStandIn();
        // Only this bridge gets a model id; the other keeps its default, and the icon check below
        // tells the two apart.
        bridge.setModelId("BSB001");
        bridge.start();
        other = new BridgeStandIn();
        other.start();
        TestSupport.pointSearchAt(bridge.address() + "," + other.address());
        // A one-element array lets the anonymous listener increment a count that the test reads
        // afterwards.
        int[] searches = new int[1];
        BridgeConnector.getInstance().addListener(new BridgeConnector.ConnectionListener() {
            public void onPushlinkRequired(PHAccessPoint accessPoint) { }
            public void onBridgeReady(String ip, String username) { }
            public void onSearchFinished() { searches[0]++; }
            public void onErrorCode(String message, int code) { }
            public void onAuthenticationFailed(int code, String message) { }
        });

        ListView list = listing(2).findViewById(R.id.bridge_list);
        // Both bridges must come out of one finished search.
        assertEquals(1, searches[0]);
        Set<String> names = new HashSet<>();
        Set<String> icons = new HashSet<>();
        // Sets are used because the test does not fix which row holds which bridge.
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.bridge_ip)).getText().toString());
            int icon = shadowOf(((ImageView) row.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
            // Pairs the address shown in the bridge_mac view with the resource id the row's icon
            // was created from.
            icons.add(((TextView) row.findViewById(R.id.bridge_mac)).getText() + " " + icon);
        }
        assertEquals(new HashSet<>(Arrays.asList("Bridge 1", "Bridge 2")), names);
        // The BSB001 bridge must show bridge_icon and the other bridge bridge_icon_v2.
        assertEquals(new HashSet<>(Arrays.asList(bridge.address() + " " + R.drawable.bridge_icon,
                other.address() + " " + R.drawable.bridge_icon_v2)), icons);
    }

    @Test
    public void withoutAnyBridgeShowsNotFoundAndRefreshWithoutWifiShowsSnackbar() throws Exception {
        TestSupport.pointSearchAt(TestSupport.deadAddress());
        BridgeSearchActivity activity = Robolectric.buildActivity(BridgeSearchActivity.class).setup().get();
        View notFound = activity.findViewById(R.id.ll_bridge_not_found);
        // The not-found layout showing means the search against the dead address finished with no
        // bridge.
        TestSupport.waitFor(() -> notFound.getVisibility() == View.VISIBLE);

        // Refreshing must bring up the no-Wi-Fi message somewhere in the window, while the
        // not-found layout stays visible.
        activity.findViewById(R.id.iv_refresh).performClick();
        String message = activity.getString(R.string.no_wifi_message);
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        TestSupport.waitFor(() -> hasText(root, message));
        assertEquals(View.VISIBLE, notFound.getVisibility());
    }

    /**
     * Depth-first search for a TextView whose text equals text. A match counts only if it and all
     * its ancestors are visible; otherwise the search moves on to the next views. contentEquals
     * compares against the CharSequence directly, so styled text also matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void choosingABridgeWithoutUserPairsOnceTheLinkButtonIsPressed() throws Exception {
        // No username is added to this bridge, so choosing it must lead to the pairing screen
        // instead of home.
        bridge = TestSupport.startBridge();
        Intent pushlink = choose(listing(1));
        assertEquals(PHPushlinkActivity.class.getName(), pushlink.getComponent().getClassName());
        Activity pairing = Robolectric.buildActivity(PHPushlinkActivity.class, pushlink).setup().get();

        // After the press, pairing must finish by opening home and storing the bridge address and
        // the new username.
        bridge.pressLinkButton();
        TestSupport.waitFor(() -> shadowOf(pairing).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(pairing).getNextStartedActivity().getComponent().getClassName());
        assertEquals(bridge.address(), AppPreferences.getInstance().getLastIp());
        String username = AppPreferences.getInstance().getLastUsername();
        // The stored username is checked against the bridge itself: its config, read with that
        // username, must contain "whitelist".
        assertTrue(username != null && !username.isEmpty()
                && read("http://" + bridge.address() + "/api/" + username + "/config").contains("whitelist"));
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole body
            // as one token; try-with-resources closes both the scanner and the stream.
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void pairingTimesOutWithoutButtonPress() throws Exception {
        // A 1 s pairing timeout, set before the pairing screen is built, keeps the wait short.
        System.setProperty("hue.pushlink.timeout.ms", "1000");
        bridge = TestSupport.startBridge();
        Intent pushlink = choose(listing(1));
        Activity pairing = Robolectric.buildActivity(PHPushlinkActivity.class, pushlink).setup().get();

        View notConnected = pairing.findViewById(R.id.ll_bridge_not_connected);
        TestSupport.waitFor(() -> notConnected.getVisibility() == View.VISIBLE);
        // A timed-out pairing must not move on to any other screen.
        assertEquals(null, shadowOf(pairing).getNextStartedActivity());
    }

    @Test
    public void choosingABridgeThatStoppedAnsweringShowsOfflineDialog() throws Exception {
        bridge = new BridgeStandIn();
        bridge.start();
        other = new BridgeStandIn();
        other.start();
        TestSupport.pointSearchAt(bridge.address() + "," + other.address());
        BridgeSearchActivity search = listing(2);
        // Both bridges stop after the list is shown, so the chosen one no longer answers.
        bridge.stop();
        other.stop();

        // The list scrolled so that only its second row shows.
        ListView list = search.findViewById(R.id.bridge_list);
        ((LinearLayout.LayoutParams) list.getLayoutParams()).weight = 0;
        // With the weight dropped and the height set to one row's height, only a single row fits.
        list.getLayoutParams().height = list.getChildAt(0).getHeight();
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting position 1 scrolls the list so that the second bridge's row becomes child 0.
        list.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getFirstVisiblePosition());
        // Child 0 is clicked with position 1, so the screen must pick the bridge by adapter
        // position, not by child index.
        list.performItemClick(list.getChildAt(0), 1, 0);
        TestSupport.waitFor(() -> search.getSupportFragmentManager().findFragmentByTag("") != null);
        Fragment dialog = search.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(dialog instanceof ThemedInfoDialog);
        assertEquals(search.getString(R.string.bridge_offline),
                ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        // With the bridge offline, only the dialog appears and no next screen starts.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }
}
