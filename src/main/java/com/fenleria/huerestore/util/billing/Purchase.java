package com.fenleria.huerestore.util.billing;

/**
 * A product the user owns. Plain fields, so it round-trips through Gson.
 */
public class Purchase {

    private String productId;

    public Purchase(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "Purchase{" + productId + "}";
    }
}
