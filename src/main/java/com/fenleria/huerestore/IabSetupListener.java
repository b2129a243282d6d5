/*
 * Handles the result of billing setup started in BaseApplication. A failure is logged and counted
 * as an analytics event, while success hands an inventory query for the default groups to
 * InventoryListener.
 */
package com.fenleria.huerestore;

import com.crashlytics.android.Crashlytics;
import com.fenleria.huerestore.analytics.Analytics;
import com.fenleria.huerestore.data.DefaultGroups;
import com.fenleria.huerestore.util.billing.BillingHelper;
import com.fenleria.huerestore.util.billing.BillingResult;

import timber.log.Timber;

/**
 * Queries the inventory once billing setup has succeeded
 */
final class IabSetupListener implements BillingHelper.OnSetupFinishedListener
{
    private final BaseApplication application;

    private IabSetupListener(BaseApplication application) {
        this.application = application;
    }

    public static BillingHelper.OnSetupFinishedListener create(BaseApplication application) {
        return new IabSetupListener(application);
    }

    @Override public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            Timber.e("Problem setting up In-app Billing: " + result);
            Analytics.getInstance().logEvent("InApp Setup Failure");
            // Returns early so no inventory query runs on a helper whose setup failed.
            return;
        }

        try {
            application.billingHelper.queryInventoryAsync(true, DefaultGroups.getDefaultGroups(), null,
                    InventoryListener.create(application));
        } catch (BillingHelper.BillingException e) {
            Timber.e(e);
            Crashlytics.logException(e);
        }
    }
}
