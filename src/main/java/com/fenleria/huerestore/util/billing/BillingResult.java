/*
 * Holds a fixed success flag and message that BillingHelper builds for setup and inventory
 * results; isFailure is the negation of isSuccess, and toString gives, for example,
 * "BillingResult: failure (Billing service unavailable on device)".
 */
package com.fenleria.huerestore.util.billing;

/**
 * Outcome of a billing setup or inventory query.
 */
public class BillingResult {

    private final boolean success;
    private final String message;

    public BillingResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BillingResult: " + (success ? "success" : "failure") + " (" + message + ")";
    }
}
