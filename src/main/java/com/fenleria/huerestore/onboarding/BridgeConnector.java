/*
 * Single shared listener for Hue SDK events that runs bridge discovery and connection and passes
 * results to registered ConnectionListeners. getInstance creates it and initSdk registers it, so
 * the SDK calls back into the on* methods. searchBridges leads to onAccessPointsFound. A 1157
 * error with nothing found starts one IP scan in onError. connectWithCredentials either asks the
 * SDK to connect, answered by onBridgeConnected, onAuthenticationRequired or onError, or checks an
 * already connected access point with a REST call whose callbacks lead back to those same methods.
 * onBridgeConnected stores the IP and username and points ApiClient at the bridge.
 */
package com.fenleria.huerestore.onboarding;

import android.os.Build;
import android.text.TextUtils;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHBridgeSearchManager;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.hue.sdk.PHSDKListener;
import com.philips.lighting.hue.sdk.exception.PHHueException;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHHueParsingError;
import com.fenleria.huerestore.BaseApplication;
import com.fenleria.huerestore.R;
import com.fenleria.huerestore.analytics.Analytics;
import com.fenleria.huerestore.api.ApiClient;
import com.fenleria.huerestore.data.AppPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class BridgeConnector implements PHSDKListener {

    private static BridgeConnector instance;
    private PHHueSDK sdk;
    /**
     * Set when the fallback IP scan starts; nothing here clears it, so each instance scans at most
     * once.
     */
    private boolean ipScanStarted = false;
    /**
     * Listeners are called in queue order. Capacity is 10, and ArrayBlockingQueue.add throws
     * IllegalStateException once the queue is full.
     */
    private BlockingQueue<ConnectionListener> listeners = new ArrayBlockingQueue<>(10);
    /**
     * Username of the last SDK connect attempt, read back by the code 27 branch of onError.
     */
    private String lastUsername;

    private BridgeConnector() {
    }


    /**
     * Builds the instance on first use and initialises the SDK with the app name resource and the
     * device model. startPushlink, disconnect and searchBridges all use sdk, so they rely on this
     * having run.
     */
    public static BridgeConnector getInstance() {
        if (instance == null) {
            instance = new BridgeConnector();
            instance.initSdk(BaseApplication.getInstance().getString(R.string.app_name), Build.MODEL);
        }
        return instance;
    }

    public void startPushlink(PHAccessPoint ap) {
        sdk.startPushlinkAuthentication(ap);
    }

    public void addListener(ConnectionListener listener) {
        // The contains check stops a listener from being registered, and so notified, twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void initSdk(String appName, String deviceName) {
        sdk = PHHueSDK.create();
        sdk.setAppName(appName);
        sdk.setDeviceName(deviceName);
        sdk.getNotificationManager().registerSDKListener(this);
    }

    public void disconnect() {
        PHBridge bridge = sdk.getSelectedBridge();

        // When no bridge is selected, or its cached IP is null, this only logs. Otherwise the
        // heartbeat is stopped before the disconnect.
        if (bridge != null) {
            String ipAddress = bridge.getResourceCache()
                    .getBridgeConfiguration()
                    .getIpAddress();

            Timber.d("Disconnecting with bridge Ip Address: %s", ipAddress);

            if (ipAddress != null) {
                sdk.disableHeartbeat(bridge);
                sdk.disconnect(bridge);
            }
        } else {
            Timber.d("Nothing to disconnect from, Current bridge is null");
        }
    }

    public void connect(PHAccessPoint accessPoint) {
        try {
            PHHueSDK hueSDK = PHHueSDK.getInstance();
            hueSDK.connect(accessPoint);

        } catch (PHHueException e) {
            // Failures go through onError as code 27. When lastUsername is set, that branch treats
            // the bridge as already connected and still passes the error on to listeners.
            onError(27, e.getMessage());
        }
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public void connectWithCredentials(String ip, String username) {
        Timber.d("Trying to connect with %s %s ", username, ip);
        PHAccessPoint ap = new PHAccessPoint();
        ap.setIpAddress(ip);
        ap.setUsername(username);

        // There are two paths. An access point the SDK does not consider connected goes through
        // SDK connect, and its results arrive in the on* callbacks. One it already considers
        // connected is checked with a REST group request instead.
        if (!PHHueSDK.getInstance().isAccessPointConnected(ap)) {
            // Remembered for the "bridge already connected" error path
            this.lastUsername = ap.getUsername();
            Timber.d("Access point isn't already connected %s", ap.getIpAddress());
            PHHueSDK.getInstance().connect(ap);

        } else {
            Timber.d("Access point was already connected %s", ap.getIpAddress());
            // ApiClient is pointed at the IP before the group request. The request runs on the io
            // scheduler and its result is handled on the main thread. Success goes to
            // BridgeConnectCallback and failure to ConnectErrorCallback.
            ApiClient.getInstance().connect(ip);
            ApiClient.getInstance().getService().getGroup(username, "0")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BridgeConnectCallback.create(this, ip, username),
                            ConnectErrorCallback.create(this, ap));
        }
    }

    public void searchBridges() {
        // 1: the bridge search service
        PHBridgeSearchManager sm = (PHBridgeSearchManager) sdk.getSDKService((byte) 1);
        sm.search(true, true);
    }

    @Override
    public void onAccessPointsFound(List<PHAccessPoint> accessPoints) {

        Timber.d("Access Points Found %d ", accessPoints.size());

        // An empty result is ignored: the SDK's found list keeps its old contents and listeners
        // are not told that the search finished.
        if (accessPoints.size() > 0) {
            // Clearing and refilling replaces the SDK's stored list in place, so onError's 1157
            // check then sees it as non-empty.
            sdk.getAccessPointsFound().clear();
            sdk.getAccessPointsFound().addAll(accessPoints);

            for (ConnectionListener listener : listeners) {
                if (listener != null) {
                    listener.onSearchFinished();
                }
            }
        }

    }

    @Override
    public void onAuthenticationRequired(PHAccessPoint accessPoint) {

        Timber.d("Authentication Required.");
        for (ConnectionListener listener : listeners) {
            if (listener != null) {
                listener.onPushlinkRequired(accessPoint);
            }
        }
    }

    @Override
    public void onBridgeConnected(PHBridge bridge, String username) {

        String modelId = bridge.getResourceCache().getBridgeConfiguration().getModelId();
        // Only model id BSB002 marks the bridge as gen 2 in preferences; any other id stores
        // false.
        if (modelId.equals("BSB002")) {
            AppPreferences.getInstance().setBridgeGen2(true);
        } else {
            AppPreferences.getInstance().setBridgeGen2(false);
        }

        Map<String, String> data = new HashMap<>();
        data.put("Model Id", modelId);
        data.put("API Version", bridge.getResourceCache().getBridgeConfiguration().getAPIVersion());
        Analytics.getInstance().logEvent("Bridge Configuration", data);

        Timber.d("On Bridge Connected: %s %s", bridge.getResourceCache().getBridgeConfiguration().getIpAddress(), username);

        // The bridge is selected before listeners run, so later getSelectedBridge calls on sdk
        // return it.
        sdk.setSelectedBridge(bridge);

        String ip = bridge.getResourceCache().getBridgeConfiguration().getIpAddress();

        ApiClient.getInstance().connect(ip);

        AppPreferences.getInstance().setLastIp(ip);
        AppPreferences.getInstance().setLastUsername(username);

        for (ConnectionListener listener : listeners) {
            if (listener != null) {
                listener.onBridgeReady(ip, username);
            }
        }
    }

    @Override
    public void onCacheUpdated(List<Integer> list, PHBridge phBridge) {
    }

    @Override
    public void onConnectionLost(PHAccessPoint accessPoint) {
        Timber.w("onConnectionLost %s ", accessPoint.getIpAddress());

        // The access point is recorded only once; onConnectionResumed removes it again by IP.
        if (!sdk.getDisconnectedAccessPoint().contains(accessPoint)) {
            sdk.getDisconnectedAccessPoint().add(accessPoint);
        }
    }

    @Override
    public void onConnectionResumed(PHBridge bridge) {
        Timber.w("onConnectionResumed %s", bridge.getResourceCache().getBridgeConfiguration().getIpAddress());

        sdk.getLastHeartbeat().put(bridge.getResourceCache().getBridgeConfiguration().getIpAddress(), System.currentTimeMillis());

        for (int i = 0; i < sdk.getDisconnectedAccessPoint().size(); i++) {

            if (sdk.getDisconnectedAccessPoint().get(i).getIpAddress().equals(bridge.getResourceCache().getBridgeConfiguration().getIpAddress())) {
                // The i-- cancels the loop increment after a removal, so the element shifted into
                // slot i is also checked. For example, with entries at IPs a, a, b and bridge IP
                // a, both a entries are removed at index 0 and b is kept.
                sdk.getDisconnectedAccessPoint().remove(i--);
            }
        }
    }

    @Override
    public void onError(int code, final String message) {
        // Codes 1 and 1158 reach only onAuthenticationFailed and return early, so listeners get no
        // onErrorCode for them.
        if (code == 1 || code == 1158) {
            // Authentication failed
            Timber.e("Authentication Failed");
            for (ConnectionListener listener : listeners) {
                if (listener != null) {
                    listener.onAuthenticationFailed(code, message);
                }
            }

            return;

        } else if (code == 1157 && sdk.getAccessPointsFound().isEmpty()) {
            // Nothing found by the regular search: fall back to an IP scan once
            if (!ipScanStarted) {
                // sdk is reassigned to the shared PHHueSDK instance before its search service is
                // fetched. The scan returns without notifying listeners. A second 1157, or one
                // that arrives when access points were already found, falls through to
                // onErrorCode.
                sdk = PHHueSDK.getInstance();
                PHBridgeSearchManager sm = (PHBridgeSearchManager) sdk.getSDKService((byte) 1);
                // Start IP Address Bridge Search
                sm.search(false, false, true);
                ipScanStarted = true;
                Timber.i("Performing Ip Scan");

                return;
            }
        } else if (code == 27) {
            // With a remembered username, code 27 treats the selected bridge as connected and then
            // still falls through, so listeners get onBridgeReady followed by onErrorCode.
            if (!TextUtils.isEmpty(lastUsername)) {
                Timber.e("Bridge already connected");
                onBridgeConnected(PHHueSDK.getInstance().getSelectedBridge(), lastUsername);
            }
        }

        // Every code not returned above, including -1 from ConnectErrorCallback, reaches each
        // listener's onErrorCode.
        Timber.e("%s, %d", message, code);
        for (ConnectionListener listener : listeners) {
            if (listener != null) {
                listener.onErrorCode(message, code);
            }
        }
    }

    @Override
    public void onParsingErrors(List<PHHueParsingError> parsingErrorsList) {
        for (PHHueParsingError parsingError : parsingErrorsList) {
            Timber.e("ParsingError : %s", parsingError.getMessage());
        }
    }

    /**
     * Callbacks registered through addListener. Each one is invoked from the matching SDK event
     * above, and onError splits error codes between onAuthenticationFailed and onErrorCode.
     */
    public interface ConnectionListener {
        void onPushlinkRequired(PHAccessPoint accessPoint);

        void onBridgeReady(String ip, String username);

        void onSearchFinished();

        void onErrorCode(String message, int code);

        void onAuthenticationFailed(int code, String message);
    }
}
