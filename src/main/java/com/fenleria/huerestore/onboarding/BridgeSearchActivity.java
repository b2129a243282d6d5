/*
 * Finds Hue bridges on the local network, then either connects on its own or lets the user pick
 * one from a list. startBridgeSearch shows the searching view and asks the shared BridgeConnector
 * to search. When onSearchFinished fires, the found access points are filtered and flat-mapped
 * into bridge configurations through an RxJava chain, and listResult receives the list on the main
 * thread. The outcome of each connection attempt comes back through the ConnectionListener
 * callbacks: a pushlink request hands over to PHPushlinkActivity, and a ready bridge opens
 * HomeActivity. onCreate registers the activity as a connector listener before searching, and
 * onDestroy removes it.
 */
package com.fenleria.huerestore.onboarding;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.fenleria.huerestore.BaseActivity;
import com.fenleria.huerestore.R;
import com.fenleria.huerestore.analytics.Analytics;
import com.fenleria.huerestore.api.ApiClient;
import com.fenleria.huerestore.dialogs.ThemedInfoDialog;
import com.fenleria.huerestore.models.BridgeConfiguration;
import com.fenleria.huerestore.data.AppPreferences;
import com.fenleria.huerestore.data.AppSettings;
import com.fenleria.huerestore.view.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

public class BridgeSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, BridgeConnector.ConnectionListener {

    @BindView(R.id.ll_header)
    LinearLayout mLlHeader;
    @BindView(R.id.bridge_list)
    ListView mBridgeList;
    @BindView(R.id.ll_searching_text)
    View mSearchingTextLL;
    @BindView(R.id.tv_info_text1)
    TextView mInfoTextView;
    @BindView(R.id.tv_info_text2)
    TextView mInfoTextView2;
    @BindView(R.id.ll_search_container)
    LinearLayout mLlSearchContainer;
    @BindView(R.id.tv_no_bridge)
    TextView mTvNoBridge;
    @BindView(R.id.ll_bridge_not_found)
    LinearLayout mLlBridgeNotFound;

    /**
     * Created empty in onCreate and filled by listResult; onItemClick reads the tapped entry from
     * it by position.
     */
    BridgeListAdapter bridgeAdapter;
    /**
     * Becomes true once listResult has run and is never set back in this class, so error code 1157
     * shows the not-found screen only before the first list arrives.
     */
    boolean bridgeListBuilt;

    @Override
    public void onAuthenticationFailed(int code, String message) {
        Timber.e("On PushLink Error code: %d, message: %s", code, message);
    }

    @Override
    public void onPushlinkRequired(PHAccessPoint accessPoint) {
        Timber.d("On Auth Required");
        BridgeConnector.getInstance().startPushlink(accessPoint);
        Intent intent = new Intent(BridgeSearchActivity.this, PHPushlinkActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onErrorCode(String message, int code) {
        Timber.e("On Error: %s", message);
        // runOnUiThread keeps the view changes on the main thread, whichever thread delivers this
        // callback.
        if (code == 1157 && !bridgeListBuilt) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNoBridgeMessage();
                    showBridgeNotFound();
                }
            });
        } else if (code == 27) {
            goToHome();
        } else if(code == 46) {
            Timber.d("Starting Bridge Search");
            // startBridgeSearch posts its own work to the UI thread, so it needs no wrapper here.
            startBridgeSearch();
        }
    }

    @Override
    public void onBridgeReady(String ip, String username) {
        Timber.d("On Bridge Connected: %s %s", ip, username);
        // goToHome does not call finish; its task flags are what remove this screen.
        goToHome();
    }

    @Override
    public void onSearchFinished() {
        Timber.d("On AccessPointFound");
        List<PHAccessPoint> accessPointList = PHHueSDK.getInstance().getAccessPointsFound();
        // onErrorResumeNext turns an error into normal completion, so toList still emits whatever
        // configs arrived before it. For example, if the second of three bridges times out first,
        // the list can hold fewer than three entries. observeOn then delivers that list on the
        // main thread, where the adapter may be touched.
        Observable.from(accessPointList)
                .filter(ToAccessPointMapper.getInstance())
                .flatMap(ToBridgeMapper.getInstance())
                .onErrorResumeNext(Observable.empty())
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ListResultAction.create(this, accessPointList), ErrorAction.getInstance());
    }

    /**
     * Predicate that drops null entries from a list of access points.
     */
    static Boolean isNotNull(PHAccessPoint accessPoint) {
        return accessPoint != null;
    }

    static Observable<BridgeConfiguration> toBridge(PHAccessPoint accessPoint) {
        // Ask each found bridge for its configuration, remembering the address it answered on
        ApiClient.getInstance().connect(accessPoint.getIpAddress());
        // If no reply comes within 3 seconds, this Observable ends with a timeout error instead of
        // waiting indefinitely.
        return ApiClient.getInstance().getService().getConfig()
                .timeout(3L, TimeUnit.SECONDS)
                .map(ConnectResultMapper.create(accessPoint));
    }

    /**
     * Writes the address into the given config and returns the same instance; no copy is made.
     */
    static BridgeConfiguration matchAccessPoint(PHAccessPoint accessPoint, BridgeConfiguration config) {
        config.setIpAddress(accessPoint.getIpAddress());
        return config;
    }

    /**
     * Auto-connects only when exactly one bridge answered and a username is stored. Zero bridges,
     * two or more, or no stored username all go to the list path. For example, an empty result
     * sets an empty adapter and schedules the delayed step anyway.
     */
    void listResult(List<PHAccessPoint> accessPoints, List<BridgeConfiguration> bridges) {
        bridgeListBuilt = true;
        String username = AppPreferences.getInstance().getLastUsername();
        // TextUtils.isEmpty treats both null and "" as no stored username.
        if (bridges.size() == 1 && !TextUtils.isEmpty(username)) {
            PHAccessPoint accessPoint = new PHAccessPoint();
            accessPoint.setIpAddress(bridges.get(0).getIpAddress());
            accessPoint.setMacAddress(bridges.get(0).getMac());
            accessPoint.setUsername(username);
            // The result of this connect comes back through onBridgeReady, onPushlinkRequired or
            // onErrorCode.
            BridgeConnector.getInstance().connect(accessPoint);
        } else {
            bridgeAdapter.setBridges(bridges);
            // Schedules RunnableAction for this activity 800 ms later on the main looper, after
            // the adapter already holds the new bridges.
            new Handler(Looper.getMainLooper()).postDelayed(RunnableAction.create(this), 800L);
        }
    }

    static void error(Throwable throwable) {
        Timber.e(throwable, "Error building bridge list.");
    }

    void finishSearch() {
        showBridgeList();
        applyStatusBarTheme(true);
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts Home in a fresh task, which clears this activity
     * and any onboarding screens beneath it, so Back cannot return here.
     */
    public void goToHome() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void showNoBridgeMessage() {
        int primaryColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        String text = getString(R.string.no_bridge_found);
        SpannableString spannable = new SpannableString(text);
        // Colours characters from index 2 up to five before the end. A 20-character string, for
        // example, gets indices 2 to 14 coloured. The string must be at least 7 characters long,
        // or setSpan rejects the range.
        spannable.setSpan(new ForegroundColorSpan(primaryColor), 2, text.length() - 5, 0);
        mTvNoBridge.setText(spannable);
    }

    /**
     * Each of the three screen methods sets all four containers, so exactly one state is visible
     * at a time.
     */
    public void showBridgeNotFound() {
        applyStatusBarTheme(false);
        mLlBridgeNotFound.setVisibility(View.VISIBLE);
        mLlHeader.setVisibility(View.GONE);
        mBridgeList.setVisibility(View.GONE);
        mLlSearchContainer.setVisibility(View.GONE);
    }

    public void showBridgeList() {
        mLlBridgeNotFound.setVisibility(View.GONE);
        mLlHeader.setVisibility(View.VISIBLE);
        mBridgeList.setVisibility(View.VISIBLE);
        mLlSearchContainer.setVisibility(View.GONE);
    }

    public void startBridgeSearch() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyStatusBarTheme(false);
                mLlBridgeNotFound.setVisibility(View.GONE);
                mLlHeader.setVisibility(View.GONE);
                mBridgeList.setVisibility(View.GONE);
                mLlSearchContainer.setVisibility(View.VISIBLE);
                // Called only after the views have switched to the searching state; the result
                // arrives as onSearchFinished or onErrorCode.
                BridgeConnector.getInstance().searchBridges();
            }
        });
    }

    @OnClick({R.id.iv_refresh, R.id.iv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh:
                // A search is only started on WiFi; otherwise a short snackbar anchored to the
                // list is shown.
                if (AppSettings.isConnectedToWifi(this)) {
                    startBridgeSearch();
                } else {
                    Snackbar.make(mBridgeList, R.string.no_wifi_message, Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_cancel:
                Timber.i("Continue without a bridge in network");
                Analytics.getInstance().logEvent("No Bridge Found");
                // Leaves onboarding without connecting to any bridge.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_list);
        ButterKnife.bind(this);

        showNoBridgeMessage();

        // Registration must come before startBridgeSearch below, or the search callbacks would not
        // reach this activity.
        BridgeConnector.getInstance().addListener(this);

        bridgeAdapter = new BridgeListAdapter(getApplicationContext(), new ArrayList<BridgeConfiguration>());
        ListView bridgeList = (ListView) findViewById(R.id.bridge_list);
        bridgeList.setOnItemClickListener(this);
        bridgeList.setAdapter(bridgeAdapter);
        startBridgeSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the shared connector from calling back into a destroyed activity.
        BridgeConnector.getInstance().removeListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final BridgeConfiguration bridgeConfiguration = (BridgeConfiguration) bridgeAdapter.getItem(position);
        // Any current connection is dropped before the chosen bridge is probed.
        BridgeConnector.getInstance().disconnect();

        final ProgressDialog progressDialog = ProgressDialog.show(BridgeSearchActivity.this, null, getString(R.string.checking_connection));

        ApiClient.getInstance().connect(bridgeConfiguration.getIpAddress());
        // The bridge gets 2 seconds to return its config. doOnTerminate closes the dialog on both
        // success and error. Success goes to SelectBridgeAction and failure to ShowErrorAction,
        // which is given the tapped position.
        ApiClient.getInstance().getService().getConfig()
                .timeout(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(DismissDialogAction.create(progressDialog))
                .subscribe(SelectBridgeAction.create(bridgeConfiguration), ShowErrorAction.create(this, position));
    }

    static void dismissDialog(ProgressDialog progressDialog) {
        // The guard makes a second dismiss, or a null dialog, do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The access point is built from the list entry that was tapped, not from the freshly returned
     * config.
     */
    static void selectBridge(BridgeConfiguration bridgeConfiguration, BridgeConfiguration config) {
        PHAccessPoint accessPoint = new PHAccessPoint();
        accessPoint.setIpAddress(bridgeConfiguration.getIpAddress());
        accessPoint.setMacAddress(bridgeConfiguration.getMac());
        // No username is set here, unlike the single-bridge path in listResult.
        accessPoint.setBridgeId(bridgeConfiguration.getBridgeId());
        BridgeConnector.getInstance().connect(accessPoint);
    }

    void showError(int position, Throwable throwable) {
        Timber.e(throwable, "Error while trying to connect to bridge");
        ThemedInfoDialog.newInstance(getString(R.string.bridge_offline),
                getString(R.string.bridge_not_connected), getString(R.string.ok), null, false)
                .show(getSupportFragmentManager(), "");
        // This converts the adapter position into a visible child index: position 7 with first
        // visible 5 gives child 2. getChildAt returns null when the row has scrolled out of view,
        // hence the check.
        View row = mBridgeList.getChildAt(position - mBridgeList.getFirstVisiblePosition());
        if (row != null) {
            row.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * true gives the app's dark primary colour, used when the list is shown; false gives black,
     * used while searching and on the not-found screen.
     */
    public void applyStatusBarTheme(boolean applyAppColor) {
        if (applyAppColor) {
            AppSettings.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else {
            AppSettings.setStatusBarColor(this, ContextCompat.getColor(this, android.R.color.black));
        }
    }

}
