/*
 * Connects GroupsFragment's annotated fields to views in its inflated layout and wires the buy
 * button to initiatePurchase. The constructor looks up each view by id and fails with a message
 * naming the field when a view is missing or has the wrong type. unbind reverses this by nulling
 * the fields and removing the click listener, and a second unbind call is rejected.
 */
package com.fenleria.huerestore.view.group;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenleria.huerestore.R;

public class GroupsFragment_ViewBinding implements Unbinder {
  private GroupsFragment target;

  /**
   * Kept so unbind can remove the click listener from the same button view.
   */
  private View buyNowView;

  public GroupsFragment_ViewBinding(final GroupsFragment target, View source) {
    this.target = target;

    View view;
    target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rv_groups, "field 'rvGroups'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.inAppProductNameTv = Utils.findRequiredViewAsType(source, R.id.tv_inapp_name, "field 'inAppProductNameTv'", TextView.class);
    target.inAppDescriptionTv = Utils.findRequiredViewAsType(source, R.id.tv_inapp_description, "field 'inAppDescriptionTv'", TextView.class);
    // The button is found as a plain View, which then serves both the typed field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.bt_buy_now, "field 'buyNowBtn' and method 'initiatePurchase'");
    target.buyNowBtn = Utils.castView(view, R.id.bt_buy_now, "field 'buyNowBtn'", Button.class);
    buyNowView = view;
    // The debouncing listener guards against rapid repeated taps reaching initiatePurchase.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initiatePurchase();
      }
    });
    target.inAppInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_in_app_info, "field 'inAppInfoContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupsFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGroups = null;
    target.swipeRefreshLayout = null;
    target.inAppProductNameTv = null;
    target.inAppDescriptionTv = null;
    target.buyNowBtn = null;
    target.inAppInfoContainer = null;

    buyNowView.setOnClickListener(null);
    buyNowView = null;
  }
}
