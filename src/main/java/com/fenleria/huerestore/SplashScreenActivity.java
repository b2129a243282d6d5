/*
 * Shows the splash screen, checks for a network and, after a delay, tries to reconnect to the last
 * known bridge, then moves to the next screen based on the connection callbacks. Without a
 * network, a dialog offers retry or exit. Every routing callback starts the next activity,
 * unregisters this listener and finishes. onDestroy repeats the cleanup so nothing fires for a
 * destroyed screen.
 */
package com.fenleria.huerestore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.fenleria.huerestore.data.AppSettings;
import com.fenleria.huerestore.dialogs.ThemedInfoDialog;
import com.fenleria.huerestore.onboarding.BridgeConnector;
import com.fenleria.huerestore.onboarding.BridgeSearchActivity;
import com.fenleria.huerestore.onboarding.PHPushlinkActivity;
import com.fenleria.huerestore.view.HomeActivity;

import timber.log.Timber;

public class SplashScreenActivity extends AppCompatActivity implements BridgeConnector.ConnectionListener
{
    /** Runs the delayed auto-connect; emptied in onDestroy so it never runs for a gone screen. */
    private final Handler handler = new Handler();

    @Override
    public void onAuthenticationFailed(int accessPointsFound, String firstIp) {
        // Only logs; the screen stays open with no navigation.
        Timber.e("PushLinkError");
    }

    @Override public void onPushlinkRequired(PHAccessPoint accessPoint) {
        // Pushlink starts here, before the screen that shows it opens.
        BridgeConnector.getInstance().startPushlink(accessPoint);

        startActivity(new Intent(this, PHPushlinkActivity.class));
        BridgeConnector.getInstance().removeListener(this);
        finish();
    }

    @Override
    public void onErrorCode(String message, int code) {
        Timber.e(
                "Error while tried to connect to last known ip address of bridge. Redirecting to BridgeSearchActivity");
        Intent intent = new Intent(this, BridgeSearchActivity.class);
        startActivity(intent);
        BridgeConnector.getInstance().removeListener(this);
        finish();
    }

    @Override
    public void onBridgeReady(String ip, String username) {
        openHome();
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
        BridgeConnector.getInstance().removeListener(this);
    }

    @Override public void onSearchFinished() {
        Timber.d("OnAccessPointsFound");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a still-pending auto-connect so it cannot start a connection or activity after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        BridgeConnector.getInstance().removeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the views are created with the
        // no-action-bar style.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        ButterKnife.bind(this);

        if (!AppSettings.isNetworkAvailable(this)) {
            ThemedInfoDialog dialog = ThemedInfoDialog
                    .newInstance(getString(R.string.oops), getString(R.string.no_wifi_message),
                            getString(R.string.ok), getString(R.string.find_bridge), true);
            dialog.setOkListener(RetryClickListener.create(this));
            dialog.setCancelListener(FinishClickListener.create(this));
            dialog.show(getSupportFragmentManager(),"");
        } else {
            scheduleAutoConnect();
        }
    }

    /**
     * Package-private so RetryClickListener can call it; the 2000 ms delay keeps the splash
     * visible for two seconds before AutoConnectRunnable checks the saved credentials.
     */
    final void scheduleAutoConnect() {
        handler.postDelayed(AutoConnectRunnable.create(this), 2000);
    }
}
