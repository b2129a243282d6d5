// Stand-in for the Hue SDK interface of the same name, used because the real SDK can't be had.
package com.philips.lighting.hue.sdk;

import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHHueParsingError;

import java.util.List;

/** SDK callbacks; the stand-in SDK delivers them on the Android main looper. */
public interface PHSDKListener {

    void onAccessPointsFound(List<PHAccessPoint> accessPoints);

    void onAuthenticationRequired(PHAccessPoint accessPoint);

    void onBridgeConnected(PHBridge bridge, String username);

    void onCacheUpdated(List<Integer> list, PHBridge bridge);

    void onConnectionLost(PHAccessPoint accessPoint);

    void onConnectionResumed(PHBridge bridge);

    void onError(int code, String message);

    void onParsingErrors(List<PHHueParsingError> parsingErrors);
}
