// Stand-in for the Hue SDK class of the same name, used because the real SDK can't be had.
package com.philips.lighting.hue.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridge search. Instead of UPnP/N-UPnP/IP scan it probes the addresses in the System property
 * hue.bridge.addresses (comma-separated host[:port], default 127.0.0.1) with GET /api/config.
 */
public class PHBridgeSearchManager {

    private final PHHueSDK sdk;

    PHBridgeSearchManager(PHHueSDK sdk) {
        this.sdk = sdk;
    }

    public void search(boolean upnp, boolean portal) {
        search(upnp, portal, false);
    }

    public void search(boolean upnp, boolean portal, boolean ipScan) {
        sdk.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<PHAccessPoint> found = new ArrayList<>();
                for (String address : System.getProperty("hue.bridge.addresses", "127.0.0.1").split(",")) {
                    address = address.trim();
                    if (address.isEmpty()) {
                        continue;
                    }
                    try {
                        JsonElement answer = PHHueSDK.request("GET", "http://" + address + "/api/config", null, 1500);
                        if (answer.isJsonObject()) {
                            JsonObject config = answer.getAsJsonObject();
                            PHAccessPoint ap = new PHAccessPoint();
                            ap.setIpAddress(address);
                            ap.setMacAddress(PHHueSDK.string(config, "mac"));
                            ap.setBridgeId(PHHueSDK.string(config, "bridgeid"));
                            found.add(ap);
                        }
                    } catch (IOException e) {
                        // nothing answering there
                    }
                }
                if (found.isEmpty()) {
                    sdk.notifyListeners(l -> l.onError(1157, "No bridge found"));
                } else {
                    sdk.notifyListeners(l -> l.onAccessPointsFound(found));
                }
            }
        });
    }
}
