/*
 * Click handler that just closes the splash screen; the splash screen sets it as the cancel action
 * of its no-network dialog.
 */
package com.fenleria.huerestore;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
    private final SplashScreenActivity activity;

    private FinishClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SplashScreenActivity activity) {
        return new FinishClickListener(activity);
    }

    @Override public void onClick(View v) {
        activity.finish();
    }
}
