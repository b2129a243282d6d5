package com.fenleria.huerestore.util.billing;

/**
 * Store details of one product. Plain fields, so it round-trips through Gson.
 */
public class Product {

    private String sku;
    private String title;
    private String description;
    private long priceMicros;
    private String currencyCode;

    public Product(String sku, String title, String description, long priceMicros, String currencyCode) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** Price in millionths of the currency unit, e.g. 1990000 for 1.99. */
    public long getPriceMicros() {
        return priceMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public String toString() {
        return "Product{" + sku + ", " + title + ", " + priceMicros + " " + currencyCode + "}";
    }
}
