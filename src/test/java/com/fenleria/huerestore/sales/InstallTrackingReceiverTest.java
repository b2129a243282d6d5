/*
 * Sends an install-referrer broadcast and checks that a "Ref Install" analytics event carries the
 * referrer string under "Referrer".
 */
package com.fenleria.huerestore.sales;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallTrackingReceiverTest {

    @Test
    public void installReferrerBroadcastRecordsTheReferrer() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(null);
        // Clearing earlier events lets get(0) below be the event this broadcast logs.
        analytics.reset();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=newsletter"));
        // Idling the main looper delivers the broadcast to its receiver before the events are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        FirebaseAnalytics.Event event = analytics.events().get(0);
        assertEquals("Ref Install", event.getName());
        assertEquals("utm_source=newsletter", event.getParams().getString("Referrer"));
    }
}
