package com.fenleria.huerestore.util.billing;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Product details and owned purchases, keyed by sku. Saved and loaded with plain Gson, so it
 * holds only plain fields and maps of simple classes.
 */
public class Inventory {

    private Map<String, Product> products = new LinkedHashMap<>();
    private Map<String, Purchase> purchases = new LinkedHashMap<>();

    public Inventory() {
    }

    /** True when the product is owned, i.e. a purchase exists for it. */
    public boolean hasProduct(String sku) {
        return purchases != null && purchases.containsKey(sku);
    }

    /** Store details of the product, or null when the query returned none. */
    public Product getProduct(String sku) {
        return products == null ? null : products.get(sku);
    }

    void addProduct(Product product) {
        products.put(product.getSku(), product);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getProductId(), purchase);
    }

    @Override
    public String toString() {
        return "Inventory{products=" + (products == null ? null : products.values())
                + ", purchases=" + (purchases == null ? null : purchases.values()) + "}";
    }
}
