/*
 * Handles the result of the group-control purchase flow. A failure is reported to analytics with
 * its reason, logged, and shown as a snackbar. A success calls refreshGroups and, when the product
 * details were loaded from the inventory, logs the purchase with its price and currency.
 */
package com.fenleria.huerestore.view.group;

import android.support.design.widget.Snackbar;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.fenleria.huerestore.R;
import com.fenleria.huerestore.analytics.Analytics;
import com.fenleria.huerestore.util.billing.BillingHelper;
import com.fenleria.huerestore.util.billing.Purchase;
import com.fenleria.huerestore.util.billing.PurchaseResult;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Purchase callback for groups fragment
 */
final class GroupsFragmentPurchaseListenerFactory implements BillingHelper.PurchaseListener {

  private final GroupsFragment fragment;

  private GroupsFragmentPurchaseListenerFactory(GroupsFragment fragment) {
    this.fragment = fragment;
  }

  public static BillingHelper.PurchaseListener create(GroupsFragment groupsFragment) {
    return new GroupsFragmentPurchaseListenerFactory(groupsFragment);
  }

  @Override
  public void onPurchaseResult(PurchaseResult result, Purchase purchase) {
    if (result.isError()) {

      Map<String, String> params = new HashMap<String, String>();
      params.put("reason", result.getReason());

      Analytics.getInstance().logEvent("Purchase Failure", params);

      Timber.e("Error purchasing: " + result);
      // The snackbar is anchored on rvGroups, which is bound in onCreateView even while the list
      // is hidden.
      Snackbar.make(fragment.rvGroups, R.string.error_making_purchase, Snackbar.LENGTH_LONG).show();
      return;
    }

    Timber.i("Yay! Purchase Successful !!");

    // refreshGroups switches to the list, installs a new adapter and starts the first fetch.
    fragment.refreshGroups();

    if(fragment.product != null){
      // Micros are divided by a million, so 2990000 becomes 2.99; with no product loaded, no
      // purchase event is logged.
      double price = fragment.product.getPriceMicros() / 1e6;

      Answers.getInstance().logPurchase( new PurchaseEvent()
          .putItemId(purchase.getProductId() )
          .putItemPrice(new BigDecimal(price))
          .putCurrency(Currency.getInstance(fragment.product.getCurrencyCode())));
    }
  }

}
