package com.fenleria.huerestore;

import com.crashlytics.android.Crashlytics;
import com.fenleria.huerestore.data.AppPreferences;
import com.fenleria.huerestore.utils.billing.BillingHelper;
import com.fenleria.huerestore.utils.billing.BillingResult;
import com.fenleria.huerestore.utils.billing.Inventory;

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
        // inv is read only on success.
        if (result.isFailure()) {
            d.a.a_2.e("Could not query user inventory for app %s", result);
            Crashlytics.log(1, "InApp Setup Failure", result.getMessage());

            try {
                // After disposal the shared helper is cleared, so getBillingHelper returns null
                // from then on. If dispose throws, the assignment is skipped and the helper stays
                // set.
                application.billingHelper.dispose();
                application.billingHelper = null;
            } catch (BillingHelper.BillingException e) {
                d.a.a_2.a(e);
            }
        } else {
            d.a.a_2.c("Inventory Query success %s", inv.toString());
            // The queried inventory is stored in preferences.
            AppPreferences.getInstance().saveInventory(inv);
        }
    }
}
