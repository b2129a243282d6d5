/*
 * Checks the Groups tab while group control is not owned. The purchase panel shows in place of the
 * list. A refused purchase shows an error and is logged to Answers and Firebase with the refusal
 * reason. An allowed purchase swaps in the group list and logs a PurchaseEvent. setUp clears both
 * analytics recorders and waits for the inventory, and tearDown resets StoreStandIn so purchase
 * settings do not reach later tests. groupsTab is shared with GroupsOwnedTest.
 */
package com.fenleria.huerestore.view.group;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.fenleria.huerestore.R;
import com.fenleria.huerestore.TestSupport;
import com.fenleria.huerestore.data.AppPreferences;
import com.fenleria.huerestore.view.HomeActivity;
import com.google.firebase.analytics.FirebaseAnalytics;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import bridge.BridgeStandIn;
import store.StoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupsUnpaidTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        Answers.getInstance().reset();
        // Events are read back through getInstance with the fragment's context, so the checks rely
        // on getInstance giving this same recorder.
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).reset();
        TestSupport.waitFor(() -> AppPreferences.getInstance().getInventory() != null);
    }

    @After
    public void tearDown() {
        StoreStandIn.reset();
    }

    /** The Groups tab of a freshly started home screen, once its view is up. */
    static GroupsFragment groupsTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A one-element array because the lambda may only capture effectively final locals. If
        // several GroupsFragments have views, the last one found wins.
        GroupsFragment[] found = new GroupsFragment[1];
        TestSupport.waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // A fragment without a view yet is skipped, so polling continues until its view
                // exists.
                if (f instanceof GroupsFragment && f.getView() != null) {
                    found[0] = (GroupsFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static boolean showsText(View view, String text) {
        // isShown also requires every ancestor to be visible, so matching text inside a GONE
        // container does not count. The text must match exactly.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsThePurchasePanelAndARefusedPurchaseIsReportedAndLogged() throws Exception {
        GroupsFragment groups = groupsTab();
        View view = groups.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_in_app_info).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.swiperefresh).getVisibility());
        assertEquals("Group control", ((TextView) view.findViewById(R.id.tv_inapp_name)).getText().toString());
        assertEquals("Switch, dim and colour whole rooms at once from the Groups tab.",
                ((TextView) view.findViewById(R.id.tv_inapp_description)).getText().toString());

        view.findViewById(R.id.bt_buy_now).performClick();
        String error = groups.getString(R.string.error_making_purchase);
        View decor = groups.getActivity().getWindow().getDecorView();
        // Any shown TextView under the decor view with exactly this text satisfies the wait,
        // wherever the error appears.
        TestSupport.waitFor(() -> showsText(decor, error));

        AnswersEvent<?> logged = null;
        // The last matching event is kept. With none, logged stays null and the assertion below
        // throws NullPointerException.
        for (AnswersEvent<?> event : Answers.getInstance().events()) {
            if (event.getName().equals("Purchase Failure")) {
                logged = event;
            }
        }
        assertEquals(StoreStandIn.REFUSED_REASON, logged.getAttributes().get("reason"));
        Bundle params = null;
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(groups.getContext()).events()) {
            if (event.getName().equals("Purchase Failure")) {
                params = event.getParams();
            }
        }
        assertEquals(StoreStandIn.REFUSED_REASON, params.getString("reason"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_in_app_info).getVisibility());
    }

    @Test
    public void anAllowedPurchaseSwapsThePanelForTheGroupList() throws Exception {
        BridgeStandIn bridge = TestSupport.startBridge();
        try {
            bridge.addUsername("user");
            // One group with one light gives two rows once bought: All lights and Kitchen.
            bridge.addGroup("Kitchen", bridge.addLight("Desk", "LCT007", true, 100, 0.3f, 0.3f, 300, true));
            TestSupport.saveBridge(bridge.address(), "user");
            StoreStandIn.allowPurchases(true);
            GroupsFragment groups = groupsTab();

            groups.getView().findViewById(R.id.bt_buy_now).performClick();
            TestSupport.waitFor(() -> groups.rvGroups.getChildCount() == 2);
            assertEquals(View.GONE, groups.inAppInfoContainer.getVisibility());
            assertEquals(View.VISIBLE, groups.swipeRefreshLayout.getVisibility());
            // Only the last Answers event is checked, so the purchase must be logged after
            // anything else the flow records.
            AnswersEvent<?> purchase = Answers.getInstance().events().get(Answers.getInstance().events().size() - 1);
            assertTrue(purchase instanceof PurchaseEvent);
            assertEquals("hs_group_control", purchase.getAttributes().get("itemId"));
            assertEquals(1.99, ((BigDecimal) purchase.getAttributes().get("itemPrice")).doubleValue(), 1e-9);
        } finally {
            // Stopped in finally because this bridge is local to the test and tearDown does not
            // stop it.
            bridge.stop();
        }
    }
}
