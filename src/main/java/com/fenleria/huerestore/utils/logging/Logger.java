/*
 * Writes Timber debug lines naming the attached activity's simple class name, so setActivity
 * should come before start and stop.
 */
package com.fenleria.huerestore.utils.logging;

import android.app.Activity;

import timber.log.Timber;

/**
 * Logs when the screen it is attached to starts and stops.
 */
public class Logger {

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        Timber.d("%s started", getScreenName());
    }

    public void stop() {
        Timber.d("%s stopped", getScreenName());
    }

    private String getScreenName() {
        // With no activity set, or after it is set to null, the lines fall back to this fixed
        // name.
        return activity != null ? activity.getClass().getSimpleName() : "Detached screen";
    }
}
