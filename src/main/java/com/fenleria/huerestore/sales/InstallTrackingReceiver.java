/*
 * Logs an install-referral event: the broadcast's "referrer" extra is stored under the key
 * "Referrer" and sent as "Ref Install". Any exception is reported to Crashlytics instead of
 * crashing the receiver.
 */
package com.fenleria.huerestore.sales;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.fenleria.huerestore.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class InstallTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Map<String,String> installParams = new HashMap<>();
            installParams.put("Referrer", intent.getStringExtra("referrer"));
            Analytics.getInstance().logEvent("Ref Install", installParams);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
