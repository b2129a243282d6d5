package com.fenleria.huerestore.util.billing;

/**
 * Outcome of a purchase flow; on error the reason is the store's.
 */
public class PurchaseResult {

    private final boolean error;
    private final String reason;

    public PurchaseResult(boolean error, String reason) {
        this.error = error;
        this.reason = reason;
    }

    public boolean isError() {
        return error;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "PurchaseResult: " + (error ? "error" : "success") + " (" + reason + ")";
    }
}
