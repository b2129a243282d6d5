package com.fenleria.huerestore.onboarding;

import com.philips.lighting.hue.sdk.PHAccessPoint;

import rx.functions.Func1;

/**
 * Stateless Func1 shared as one instance, keeping each emitted PHAccessPoint that passes
 * BridgeSearchActivity.isNotNull.
 */
final class ToAccessPointMapper implements Func1 {

    private static final ToAccessPointMapper instance = new ToAccessPointMapper();

    private ToAccessPointMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override public Object call(Object accessPoint) {
        return BridgeSearchActivity.isNotNull((PHAccessPoint) accessPoint);
    }
}
