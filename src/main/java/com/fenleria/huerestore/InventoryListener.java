/*
 * Receives the inventory query result. Success stores the inventory in the app preferences;
 * failure logs it, reports it to Crashlytics and tears down the shared billing helper.
 */
package com.fenleria.huerestore;

import com.crashlytics.android.Crashlytics;
import com.fenleria.huerestore.data.AppPreferences;
import com.fenleria.huerestore.util.billing.BillingHelper;
import com.fenleria.huerestore.util.billing.BillingResult;
import com.fenleria.huerestore.util.billing.Inventory;

import timber.log.Timber;

final class InventoryListener implements BillingHelper.OnInventoryQueriedListener
{
    private final BaseApplication application;

    private InventoryListener(BaseApplication application) {
        this.application = application;
    }

    public static BillingHelper.OnInventoryQueriedListener create(BaseApplication application) {
        return new InventoryListener(application);
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
        if (result.isFailure()) {
            Timber.e("Could not query user inventory for app %s", result);
            Crashlytics.log(1, "InApp Setup Failure", result.getMessage());

            try {
                // Dispose runs first; if it throws, the assignment below is skipped and the field
                // keeps the old helper.
                application.billingHelper.dispose();
                // Clearing the field makes BaseApplication.getBillingHelper return null from here
                // on, so callers must check for null.
                application.billingHelper = null;
            } catch (BillingHelper.BillingException e) {
                Timber.e(e);
            }
        } else {
            Timber.i("Inventory Query success %s", inv.toString());
            AppPreferences.getInstance().saveInventory(inv);
        }
    }
}
