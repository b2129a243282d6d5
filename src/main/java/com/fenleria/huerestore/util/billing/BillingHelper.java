package com.fenleria.huerestore.util.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import store.StoreStandIn;

/**
 * The app's helper for in-app billing. It talks to the store (StoreStandIn here) and reports
 * inventory and purchase results on the main looper.
 */
public class BillingHelper {

    /** Told once whether the store answered. */
    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    /** Told the result of an inventory query; the inventory is null on failure. */
    public interface OnInventoryQueriedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    /** Told the outcome of a purchase flow; the purchase is null on error. */
    public interface PurchaseListener {
        void onPurchaseResult(PurchaseResult result, Purchase purchase);
    }

    /** Thrown when the helper is used before setup finished or after dispose. */
    public static class BillingException extends Exception {
        private static final long serialVersionUID = 1L;

        public BillingException(String message) {
            super(message);
        }
    }

    private static final int NO_REQUEST = -1;

    private final Context context;
    /** The app's public store key; kept only, the stand-in store does not check it. */
    private final String key;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean setupDone;
    private volatile boolean disposed;
    /** Request code of the purchase flow whose result has not been delivered yet. */
    private int pendingRequestCode = NO_REQUEST;

    public BillingHelper(Context context, String key) {
        this.context = context == null ? null : context.getApplicationContext();
        this.key = key;
    }

    /**
     * Connects to the store and tells the listener, right away, whether it answered.
     */
    public void startSetup(OnSetupFinishedListener listener) {
        BillingResult result;
        if (disposed) {
            result = new BillingResult(false, "Billing helper was disposed");
        } else if (StoreStandIn.isAvailable()) {
            setupDone = true;
            result = new BillingResult(true, "Setup successful");
        } else {
            result = new BillingResult(false, "Billing service unavailable on device");
        }
        if (listener != null) {
            listener.onSetupFinished(result);
        }
    }

    /**
     * Queries owned purchases (and, when querySkuDetails, the details of the given skus and of
     * owned ones) off the main thread; the listener is called on the main looper.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus,
                                    final OnInventoryQueriedListener listener) throws BillingException {
        checkReady("queryInventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                BillingResult result;
                Inventory inventory;
                try {
                    inventory = queryInventory(querySkuDetails, moreItemSkus, moreSubsSkus);
                    result = new BillingResult(true, "Inventory refresh successful");
                } catch (RuntimeException e) {
                    inventory = null;
                    result = new BillingResult(false, "Error refreshing inventory: " + e.getMessage());
                }
                deliverInventory(listener, result, inventory);
            }
        }, "billing-inventory").start();
    }

    /**
     * Asks the store to buy the sku; the listener gets the outcome on the main looper.
     */
    public void launchPurchase(Activity activity, String sku, int requestCode,
                               final PurchaseListener listener, String payload) throws BillingException {
        checkReady("launchPurchase");
        pendingRequestCode = requestCode;
        StoreStandIn.Outcome outcome = StoreStandIn.purchase(sku);
        final PurchaseResult result = new PurchaseResult(!outcome.isOk(), outcome.getReason());
        final Purchase purchase = outcome.isOk() ? new Purchase(sku) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pendingRequestCode = NO_REQUEST;
                if (!disposed && listener != null) {
                    listener.onPurchaseResult(result, purchase);
                }
            }
        });
    }

    /**
     * True only for the request code of a purchase flow still pending; everything else is left
     * to the activity.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return !disposed && pendingRequestCode != NO_REQUEST && requestCode == pendingRequestCode;
    }

    /**
     * Releases the helper; any later call, this one included, throws.
     */
    public void dispose() throws BillingException {
        if (disposed) {
            throw new BillingException("Billing helper was already disposed");
        }
        disposed = true;
        setupDone = false;
    }

    private void checkReady(String operation) throws BillingException {
        if (disposed) {
            throw new BillingException("Can't " + operation + ": billing helper was disposed");
        }
        if (!setupDone) {
            throw new BillingException("Can't " + operation + ": billing setup has not finished");
        }
    }

    private Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus,
                                     List<String> moreSubsSkus) {
        Inventory inventory = new Inventory();
        List<String> owned = StoreStandIn.ownedSkus();
        for (String sku : owned) {
            inventory.addPurchase(new Purchase(sku));
        }
        if (querySkuDetails) {
            List<String> skus = new ArrayList<>(owned);
            if (moreItemSkus != null) {
                skus.addAll(moreItemSkus);
            }
            if (moreSubsSkus != null) {
                skus.addAll(moreSubsSkus);
            }
            for (StoreStandIn.Details details : StoreStandIn.products(skus)) {
                inventory.addProduct(new Product(details.getSku(), details.getTitle(),
                        details.getDescription(), details.getPriceMicros(), details.getCurrencyCode()));
            }
        }
        return inventory;
    }

    private void deliverInventory(final OnInventoryQueriedListener listener, final BillingResult result,
                                  final Inventory inventory) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed && listener != null) {
                    listener.onQueryInventoryFinished(result, inventory);
                }
            }
        });
    }
}
