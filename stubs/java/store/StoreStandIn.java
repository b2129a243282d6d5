// Stand-in for the app store's billing service, which can't be had here. It sells from a small
// catalog on the class path (store/catalog.json), owns nothing and refuses purchases until a test
// says otherwise through setOwned / allowPurchases; failNextQuery makes its next inventory query fail.
package store;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class StoreStandIn {

    /** Reason given for every purchase while purchases are not allowed. */
    public static final String REFUSED_REASON = "Purchases are not available on this device";

    private static final String CATALOG = "/store/catalog.json";

    private static List<Details> catalog;
    private static final Set<String> owned = new LinkedHashSet<>();
    private static boolean purchasesAllowed;
    private static boolean failNextQuery;

    private StoreStandIn() {
    }

    /** Product details as the store lists them. */
    public static final class Details {
        private String sku;
        private String title;
        private String description;
        private long priceMicros;
        private String currencyCode;

        public String getSku() { return sku; }
        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public long getPriceMicros() { return priceMicros; }
        public String getCurrencyCode() { return currencyCode; }
    }

    /** Answer to a purchase request: either ok, or refused with a reason. */
    public static final class Outcome {
        private final boolean ok;
        private final String reason;

        Outcome(boolean ok, String reason) {
            this.ok = ok;
            this.reason = reason;
        }

        public boolean isOk() { return ok; }
        public String getReason() { return reason; }
    }

    /** Shape of catalog.json. */
    private static final class Catalog {
        List<Details> products;
    }

    /** True when the store answers, i.e. its catalog can be read. */
    public static synchronized boolean isAvailable() {
        try {
            catalog();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Details of those skus the catalog sells; unknown skus are left out. */
    public static synchronized List<Details> products(List<String> skus) {
        List<Details> found = new ArrayList<>();
        if (skus == null) {
            return found;
        }
        for (Details details : catalog()) {
            if (skus.contains(details.sku)) {
                found.add(details);
            }
        }
        return found;
    }

    /** Skus the user owns. */
    public static synchronized List<String> ownedSkus() {
        catalog();
        if (failNextQuery) {
            failNextQuery = false;
            throw new IllegalStateException("Store query failed");
        }
        return new ArrayList<>(owned);
    }

    /** Buys the sku; refused unless a test allowed purchases. */
    public static synchronized Outcome purchase(String sku) {
        if (!purchasesAllowed) {
            return new Outcome(false, REFUSED_REASON);
        }
        if (find(sku) == null) {
            return new Outcome(false, "Item unavailable: " + sku);
        }
        if (owned.contains(sku)) {
            return new Outcome(false, "Item already owned: " + sku);
        }
        owned.add(sku);
        return new Outcome(true, "OK");
    }

    /** Test hook: marks the sku as owned. */
    public static synchronized void setOwned(String sku) {
        owned.add(sku);
    }

    /** Test hook: lets purchases go through (true) or refuses them (false, the default). */
    public static synchronized void allowPurchases(boolean allowed) {
        purchasesAllowed = allowed;
    }

    /** Test hook: the next query of owned skus fails, as when the store can't be reached. */
    public static synchronized void failNextQuery() {
        failNextQuery = true;
    }

    /** Test hook: back to the defaults, nothing owned, purchases refused and queries answered. */
    public static synchronized void reset() {
        owned.clear();
        purchasesAllowed = false;
        failNextQuery = false;
    }

    private static Details find(String sku) {
        for (Details details : catalog()) {
            if (details.sku.equals(sku)) {
                return details;
            }
        }
        return null;
    }

    /** Reads the catalog once; throws IllegalStateException when it can't be read. */
    private static List<Details> catalog() {
        if (catalog == null) {
            InputStream in = StoreStandIn.class.getResourceAsStream(CATALOG);
            if (in == null) {
                throw new IllegalStateException("Store catalog not found: " + CATALOG);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                Catalog read = new Gson().fromJson(reader, Catalog.class);
                if (read == null || read.products == null) {
                    throw new IllegalStateException("Store catalog is empty: " + CATALOG);
                }
                catalog = read.products;
            } catch (java.io.IOException e) {
                throw new IllegalStateException("Store catalog can't be read: " + CATALOG, e);
            }
        }
        return catalog;
    }
}
