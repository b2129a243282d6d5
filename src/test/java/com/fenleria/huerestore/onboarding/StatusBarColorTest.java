/*
 * Checks the window status bar colour on the onboarding screens. The search screen starts black
 * and turns to colorPrimaryDark once its bridge list becomes visible, while the pairing screen is
 * black right after setup. setUp starts a bridge before each test so the search has one to list.
 */
package com.fenleria.huerestore.onboarding;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fenleria.huerestore.R;
import com.fenleria.huerestore.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bridge.BridgeStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatusBarColorTest {

    private BridgeStandIn bridge;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        bridge = TestSupport.startBridge();
    }

    @After
    public void tearDown() {
        bridge.stop();
        System.clearProperty("hue.bridge.addresses");
    }

    @Test
    public void blackWhileSearchingThenPrimaryDarkWithTheList() throws Exception {
        final BridgeSearchActivity search = Robolectric.buildActivity(BridgeSearchActivity.class).setup().get();
        assertEquals(Color.BLACK, search.getWindow().getStatusBarColor());

        // Reads the activity's mBridgeList field directly; the colour is compared only after the
        // list has shown.
        TestSupport.waitFor(() -> search.mBridgeList.getVisibility() == View.VISIBLE);
        assertEquals(ContextCompat.getColor(search, R.color.colorPrimaryDark), search.getWindow().getStatusBarColor());
    }

    @Test
    public void blackWhilePairing() {
        PHPushlinkActivity pushlink = Robolectric.buildActivity(PHPushlinkActivity.class).setup().get();
        // The pairing screen is built without an intent, and the colour is read right after setup.
        assertEquals(Color.BLACK, pushlink.getWindow().getStatusBarColor());
    }
}
