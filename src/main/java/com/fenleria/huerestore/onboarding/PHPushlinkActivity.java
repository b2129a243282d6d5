/*
 * Shows the press-the-bridge-button screen while BridgeConnector waits for pushlink
 * authentication, and reacts to the connector's callbacks. A ready bridge opens HomeActivity in a
 * fresh task and closes this screen. Authentication codes 1 and 1158 switch to a not-connected
 * panel, and the other callbacks are only logged. The refresh icon goes back to
 * BridgeSearchActivity. The activity registers as a connector listener in onCreate and removes
 * itself in onDestroy.
 */
package com.fenleria.huerestore.onboarding;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.fenleria.huerestore.BaseActivity;
import com.fenleria.huerestore.R;
import com.fenleria.huerestore.data.AppSettings;
import com.fenleria.huerestore.view.HomeActivity;

import timber.log.Timber;

public class PHPushlinkActivity extends BaseActivity implements BridgeConnector.ConnectionListener {

    @BindView(R.id.iv_refresh_bridge)
    ImageView ivRefreshBridge;
    @BindView(R.id.space2)
    Space space2;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.rl_animation)
    RelativeLayout mRlAnimation;
    @BindView(R.id.tv_press_the_button)
    TextView mTvPressTheButton;
    @BindView(R.id.tv_no_bridge_found)
    TextView mTvNoBridgeFound;
    @BindView(R.id.tv_connect_to_bridge)
    TextView mTvConnectToBridge;
    @BindView(R.id.ll_bridge_not_connected)
    LinearLayout mLlBridgeNotConnected;

    /**
     * Hides the animation and both instruction texts, leaving only the not-connected panel
     * visible.
     */
    private void showNotConnected() {
        mRlAnimation.setVisibility(View.GONE);
        mTvConnectToBridge.setVisibility(View.GONE);
        mTvPressTheButton.setVisibility(View.GONE);
        mLlBridgeNotConnected.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAuthenticationFailed(int code, String message) {
        // Other failure codes cause no visible change.
        if (code == 1 || code == 1158) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNotConnected();
                }
            });
        }
    }

    @Override
    public void onPushlinkRequired(PHAccessPoint accessPoint) {
        // BridgeSearchActivity starts the pushlink before opening this screen, so a new request
        // here is only logged.
        Timber.e("Auth Required !!! This shouldn't happen here");
    }

    @Override
    public void onErrorCode(String message, int code) {
        Timber.e("Error in PushLinkActivity, %s, %d", message, code);
    }

    @Override
    public void onBridgeReady(String ip, String username) {
        Timber.d("OnBridgeConnected");
        // Activity start and finish run on the main thread, whatever thread the connector calls
        // back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onSearchFinished() {
        Timber.e("Access points found here ?.. that can't be good !");
    }

    private void applyPressButtonText() {
        // xlLarge is used for the button prompt and large for the connect prompt.
        int xlLarge = getResources().getDimensionPixelSize(R.dimen.text_5x2);
        int large = getResources().getDimensionPixelSize(R.dimen.text_2x);

        String text = getString(R.string.please_press_the_button);
        SpannableString spannable = new SpannableString(text);
        // Enlarges the last six characters. A 30-character string, for example, gets indices 24 to
        // 30 enlarged. Each string must be at least 6 characters long.
        spannable.setSpan(new AbsoluteSizeSpan(xlLarge), text.length() - 6, text.length(), 0);
        mTvPressTheButton.setText(spannable);

        text = getString(R.string.to_connect_to_the_bridge);
        spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(large), text.length() - 6, text.length(), 0);
        mTvConnectToBridge.setText(spannable);
    }

    @OnClick(R.id.iv_refresh_bridge)
    public void onClick() {
        // The new search screen starts a fresh search in its own onCreate; finish keeps this
        // screen out of the back stack.
        startActivity(new Intent(this, BridgeSearchActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("OnCreate");
        setContentView(R.layout.activity_pushlink);
        ButterKnife.bind(this);

        // Registered before any connector callback can arrive for the pushlink that is already
        // running.
        BridgeConnector.getInstance().addListener(this);

        int color = ContextCompat.getColor(this, android.R.color.black);
        AppSettings.setStatusBarColor(this, color);

        applyPressButtonText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("OnDestroy");
        // Unregistering stops the shared connector from calling a destroyed activity.
        BridgeConnector.getInstance().removeListener(this);
    }
}
