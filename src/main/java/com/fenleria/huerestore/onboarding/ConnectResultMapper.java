/*
 * Rx mapper that holds one access point and turns each emitted BridgeConfiguration into the result
 * of BridgeSearchActivity.matchAccessPoint for that pair; the cast fails for any other emitted
 * type.
 */
package com.fenleria.huerestore.onboarding;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.fenleria.huerestore.models.BridgeConfiguration;

import rx.functions.Func1;

final class ConnectResultMapper implements Func1 {

    private final PHAccessPoint point;

    private ConnectResultMapper(PHAccessPoint point) {
        this.point = point;
    }

    public static Func1 create(PHAccessPoint point) {
        return new ConnectResultMapper(point);
    }

    @Override public Object call(Object config) {
        return BridgeSearchActivity.matchAccessPoint(point, (BridgeConfiguration) config);
    }
}
