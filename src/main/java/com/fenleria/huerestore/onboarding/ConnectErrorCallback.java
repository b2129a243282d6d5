/*
 * Error handler for BridgeConnector's group request to a bridge the SDK reports as connected. A
 * ConnectException is taken to mean the cached state is stale, so the SDK link is torn down and
 * rebuilt for the captured access point. Any other error, or an SDK exception while reconnecting,
 * goes to BridgeConnector.onError as code -1.
 */
package com.fenleria.huerestore.onboarding;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.hue.sdk.exception.PHHueException;
import com.philips.lighting.model.PHBridge;

import java.net.ConnectException;

import rx.functions.Action1;
import timber.log.Timber;

final class ConnectErrorCallback implements Action1 {

    private final BridgeConnector connector;
    private final PHAccessPoint point;

    private ConnectErrorCallback(BridgeConnector connector, PHAccessPoint point) {
        this.connector = connector;
        this.point = point;
    }

    public static Action1 create(BridgeConnector connector, PHAccessPoint point) {
        return new ConnectErrorCallback(connector, point);
    }

    @Override
    public void call(Object throwable) {
        if (throwable instanceof ConnectException) {
            Timber.e("Seems like cache has wrong information and access point isn't really connected. %s", "Performing a reconnect");

            // Seems like cache has wrong information and access point isn't really connected.
            // So we'll have to perform a reconnect.

            try {
                PHBridge bridge = PHHueSDK.getInstance().getSelectedBridge();
                // Heartbeats are stopped before the disconnect. connect then starts a fresh
                // attempt, whose outcome arrives in BridgeConnector's SDK callbacks.
                PHHueSDK.getInstance().disableAllHeartbeat();
                PHHueSDK.getInstance().disableHeartbeat(bridge);
                PHHueSDK.getInstance().disconnect(bridge);
                PHHueSDK.getInstance().connect(point);

            } catch (PHHueException ex) {
                Timber.e(ex, "some SDK bug. At this moment I am not sure what to do about it.");
                connector.onError(-1, ex.getMessage());
            }

        } else {
            Timber.e("Something else went wrong");
            // The value is cast to Throwable. Code -1 matches no special case in onError, so
            // listeners get onErrorCode.
            connector.onError(-1, ((Throwable) throwable).getMessage());
        }
    }
}
