/*
 * OK action of the splash screen's no-network dialog. When a network is now available it schedules
 * the delayed auto-connect again; otherwise it closes the splash screen.
 */
package com.fenleria.huerestore;

import android.view.View;

import com.fenleria.huerestore.data.AppSettings;

final class RetryClickListener implements View.OnClickListener
{
    private final SplashScreenActivity activity;

    private RetryClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SplashScreenActivity activity) {
        return new RetryClickListener(activity);
    }

    @Override public void onClick(View v) {
        if (AppSettings.isNetworkAvailable(activity)) {
            activity.scheduleAutoConnect();
        } else {
            activity.finish();
        }
    }
}
