/*
 * Runnable that calls finishSearch on the captured BridgeSearchActivity each time it runs.
 */
package com.fenleria.huerestore.onboarding;

final class RunnableAction implements Runnable {

    private final BridgeSearchActivity activity;

    private RunnableAction(BridgeSearchActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BridgeSearchActivity activity) {
        return new RunnableAction(activity);
    }

    @Override public void run() {
        activity.finishSearch();
    }
}
