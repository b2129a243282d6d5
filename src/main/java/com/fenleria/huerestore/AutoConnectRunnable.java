/*
 * Reads the last saved bridge IP and username. If both are present, it starts a connection with
 * them and registers the splash screen to hear the result. If either is missing, it sends the user
 * to bridge search and closes the splash screen.
 */
package com.fenleria.huerestore;

import android.content.Intent;
import android.text.TextUtils;

import com.fenleria.huerestore.data.AppPreferences;
import com.fenleria.huerestore.onboarding.BridgeConnector;
import com.fenleria.huerestore.onboarding.BridgeSearchActivity;

final class AutoConnectRunnable implements Runnable
{
    private final SplashScreenActivity activity;

    private AutoConnectRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(SplashScreenActivity activity) {
        return new AutoConnectRunnable(activity);
    }

    @Override public void run() {
        String ip = AppPreferences.getInstance().getLastIp();
        String username = AppPreferences.getInstance().getLastUsername();

        // TextUtils.isEmpty treats null and empty alike, so both values must be non-empty to
        // reconnect.
        if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(username)) {
            BridgeConnector.getInstance().addListener(activity);
            BridgeConnector.getInstance().connectWithCredentials(ip, username);
        } else {
            activity.startActivity(new Intent(activity, BridgeSearchActivity.class));
            activity.finish();
        }
    }
}
