// Stand-in for the Hue SDK class of the same name, used because the real SDK can't be had.
package com.philips.lighting.model;

public class PHBridgeResourcesCache {

    private final PHBridgeConfiguration bridgeConfiguration = new PHBridgeConfiguration();

    public PHBridgeConfiguration getBridgeConfiguration() {
        return bridgeConfiguration;
    }
}
