/*
 * Rx error handler bound to an activity and an index. Each error is cast to Throwable and passed
 * to showError together with that same index.
 */
package com.fenleria.huerestore.onboarding;

import rx.functions.Action1;

final class ShowErrorAction implements Action1 {

    private final BridgeSearchActivity activity;
    private final int index;

    private ShowErrorAction(BridgeSearchActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Action1 create(BridgeSearchActivity activity, int index) {
        return new ShowErrorAction(activity, index);
    }

    @Override public void call(Object error) {
        activity.showError(index, (Throwable) error);
    }
}
