/*
 * Rx action holding one bridge. Each emitted value is cast to BridgeConfiguration and passed to
 * BridgeSearchActivity.selectBridge after the captured bridge.
 */
package com.fenleria.huerestore.onboarding;

import com.fenleria.huerestore.models.BridgeConfiguration;

import rx.functions.Action1;

final class SelectBridgeAction implements Action1 {

    private final BridgeConfiguration bridge;

    private SelectBridgeAction(BridgeConfiguration bridge) {
        this.bridge = bridge;
    }

    public static Action1 create(BridgeConfiguration bridge) {
        return new SelectBridgeAction(bridge);
    }

    @Override public void call(Object result) {
        BridgeSearchActivity.selectBridge(bridge, (BridgeConfiguration) result);
    }
}
