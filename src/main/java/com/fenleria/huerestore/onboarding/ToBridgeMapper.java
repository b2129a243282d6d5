/*
 * Shared stateless Rx mapper that casts each emitted value to PHAccessPoint and returns what
 * BridgeSearchActivity.toBridge makes of it.
 */
package com.fenleria.huerestore.onboarding;

import com.philips.lighting.hue.sdk.PHAccessPoint;

import rx.functions.Func1;

final class ToBridgeMapper implements Func1 {

    private static final ToBridgeMapper instance = new ToBridgeMapper();

    private ToBridgeMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override public Object call(Object param) {
        return BridgeSearchActivity.toBridge((PHAccessPoint) param);
    }
}
