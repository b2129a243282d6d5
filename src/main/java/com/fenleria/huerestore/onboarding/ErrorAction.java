/*
 * One shared, stateless Rx error handler that casts each error to Throwable and passes it to
 * BridgeSearchActivity.error.
 */
package com.fenleria.huerestore.onboarding;

import rx.functions.Action1;

final class ErrorAction implements Action1 {

    private static final ErrorAction instance = new ErrorAction();

    private ErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override public void call(Object error) {
        BridgeSearchActivity.error((Throwable) error);
    }
}
