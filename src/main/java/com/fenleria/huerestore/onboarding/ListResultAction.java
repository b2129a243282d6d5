/*
 * Rx action bound to an activity and a list. Each emitted value is cast to List and passed to
 * listResult together with the captured list, which is kept by reference.
 */
package com.fenleria.huerestore.onboarding;

import java.util.List;

import rx.functions.Action1;

final class ListResultAction implements Action1 {

    private final BridgeSearchActivity activity;
    private final List list;

    private ListResultAction(BridgeSearchActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    public static Action1 create(BridgeSearchActivity activity, List list) {
        return new ListResultAction(activity, list);
    }

    @Override public void call(Object result) {
        activity.listResult(list, (List) result);
    }
}
