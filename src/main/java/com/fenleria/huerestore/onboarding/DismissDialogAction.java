/*
 * Rx completion action that passes its captured progress dialog to
 * BridgeSearchActivity.dismissDialog each time it runs.
 */
package com.fenleria.huerestore.onboarding;

import android.app.ProgressDialog;

import rx.functions.Action0;

final class DismissDialogAction implements Action0 {

    private final ProgressDialog dialog;

    private DismissDialogAction(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public static Action0 create(ProgressDialog dialog) {
        return new DismissDialogAction(dialog);
    }

    @Override public void call() {
        BridgeSearchActivity.dismissDialog(dialog);
    }
}
