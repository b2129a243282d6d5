// Stand-in for the Hue SDK class of the same name, used because the real SDK can't be had.
package com.philips.lighting.model;

/** A connected bridge; only its cached configuration is kept. */
public class PHBridge {

    private final PHBridgeResourcesCache resourceCache = new PHBridgeResourcesCache();

    public PHBridgeResourcesCache getResourceCache() {
        return resourceCache;
    }
}
