/*
 * Success handler for the group request that BridgeConnector.connectWithCredentials sends to an
 * access point the SDK already treats as connected. When the request emits, it writes the captured
 * IP and username into the SDK's selected bridge cache and then reports the bridge as connected.
 */
package com.fenleria.huerestore.onboarding;

import com.philips.lighting.hue.sdk.PHHueSDK;

import rx.functions.Action1;

final class BridgeConnectCallback implements Action1 {

    private final BridgeConnector connector;
    private final String ipAddress;
    private final String username;

    private BridgeConnectCallback(BridgeConnector connector, String ipAddress, String username) {
        this.connector = connector;
        this.ipAddress = ipAddress;
        this.username = username;
    }

    public static Action1 create(BridgeConnector connector, String ipAddress, String username) {
        return new BridgeConnectCallback(connector, ipAddress, username);
    }

    @Override
    public void call(Object config) {
        PHHueSDK.getInstance()
                .getSelectedBridge()
                .getResourceCache()
                .getBridgeConfiguration()
                .setIpAddress(ipAddress);

        PHHueSDK.getInstance()
                .getSelectedBridge()
                .getResourceCache()
                .getBridgeConfiguration()
                .setUserName(username);

        connector.onBridgeConnected(PHHueSDK.getInstance().getSelectedBridge(), username);
    }
}
