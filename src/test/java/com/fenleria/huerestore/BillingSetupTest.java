/*
 * Checks the billing set up at app start: the saved inventory's contents, and what happens to the
 * helper when the store query fails.
 */
package com.fenleria.huerestore;

import com.fenleria.huerestore.data.AppPreferences;
import com.fenleria.huerestore.util.billing.BillingHelper;
import com.fenleria.huerestore.util.billing.Inventory;
import com.fenleria.huerestore.util.billing.Product;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Collections;

import store.StoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class BillingSetupTest {

    @Before
    public void setUp() throws Exception {
        // The wait below needs fresh singletons, so that an inventory saved by an earlier test
        // can't satisfy it.
        TestSupport.resetSingletons();
        TestSupport.waitFor(() -> AppPreferences.getInstance().getInventory() != null);
    }

    @After
    public void tearDown() {
        // Clears the failure set by failNextQuery, so it can't leak into the next test.
        StoreStandIn.reset();
    }

    @Test
    public void startQueriesTheStoreAndSavesTheInventory() {
        Inventory inventory = AppPreferences.getInstance().getInventory();
        // The sku is not owned but still has details, so the query must have asked for details
        // with this sku among the extra skus.
        assertFalse(inventory.hasProduct("hs_group_control"));
        Product product = inventory.getProduct("hs_group_control");
        assertEquals("Group control", product.getTitle());
        assertEquals(1990000, product.getPriceMicros());
        assertEquals("USD", product.getCurrencyCode());
        assertNotNull(BaseApplication.getInstance().getBillingHelper());
    }

    @Test
    public void failedQueryDisposesTheHelper() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        StoreStandIn.failNextQuery();
        // initBilling is private, so reflection runs it a second time, now with the next store
        // query set to fail.
        Method initBilling = BaseApplication.class.getDeclaredMethod("initBilling");
        initBilling.setAccessible(true);
        initBilling.invoke(app);
        BillingHelper helper = app.getBillingHelper();
        assertNotNull(helper);

        TestSupport.waitFor(() -> app.getBillingHelper() == null);
        try {
            // checkReady throws when the helper was disposed or never finished setup; a working
            // helper would start a query instead of throwing.
            helper.queryInventoryAsync(false, Collections.<String>emptyList(), null, null);
            fail("the failed helper should be disposed");
        } catch (BillingHelper.BillingException expected) {
            // disposed
        }
    }
}
