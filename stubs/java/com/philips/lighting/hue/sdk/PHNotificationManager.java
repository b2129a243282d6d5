// Stand-in for the Hue SDK class of the same name, used because the real SDK can't be had.
package com.philips.lighting.hue.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the registered SDK listeners. */
public class PHNotificationManager {

    private final List<PHSDKListener> listeners = new CopyOnWriteArrayList<>();

    PHNotificationManager() {
    }

    public void registerSDKListener(PHSDKListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    List<PHSDKListener> listeners() {
        return listeners;
    }
}
