/*
 * Connects BridgeSearchActivity's annotated view fields to views found under a source view, and
 * routes clicks on the refresh and cancel icons to its onClick. The constructor does all the
 * binding; unbind clears the fields and click listeners and may run only once.
 */
package com.fenleria.huerestore.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenleria.huerestore.R;

public class BridgeSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private BridgeSearchActivity target;

  /**
   * Kept so that unbind can detach the listener from the refresh icon.
   */
  private View view2131624170;

  /**
   * Kept so that unbind can detach the listener from the cancel icon.
   */
  private View view2131624171;

  @UiThread
  public BridgeSearchActivity_ViewBinding(final BridgeSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so layout changes fail here at bind time.
    target.mLlHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mLlHeader'", LinearLayout.class);
    target.mBridgeList = Utils.findRequiredViewAsType(source, R.id.bridge_list, "field 'mBridgeList'", ListView.class);
    target.mSearchingTextLL = Utils.findRequiredView(source, R.id.ll_searching_text, "field 'mSearchingTextLL'");
    target.mInfoTextView = Utils.findRequiredViewAsType(source, R.id.tv_info_text1, "field 'mInfoTextView'", TextView.class);
    target.mInfoTextView2 = Utils.findRequiredViewAsType(source, R.id.tv_info_text2, "field 'mInfoTextView2'", TextView.class);
    target.mLlSearchContainer = Utils.findRequiredViewAsType(source, R.id.ll_search_container, "field 'mLlSearchContainer'", LinearLayout.class);
    target.mTvNoBridge = Utils.findRequiredViewAsType(source, R.id.tv_no_bridge, "field 'mTvNoBridge'", TextView.class);
    target.mLlBridgeNotFound = Utils.findRequiredViewAsType(source, R.id.ll_bridge_not_found, "field 'mLlBridgeNotFound'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onClick'");
    view2131624170 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled. Both listeners pass the clicked view, so onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    view2131624171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BridgeSearchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHeader = null;
    target.mBridgeList = null;
    target.mSearchingTextLL = null;
    target.mInfoTextView = null;
    target.mInfoTextView2 = null;
    target.mLlSearchContainer = null;
    target.mTvNoBridge = null;
    target.mLlBridgeNotFound = null;

    // Removing the listeners drops their references to the activity.
    view2131624170.setOnClickListener(null);
    view2131624170 = null;
    view2131624171.setOnClickListener(null);
    view2131624171 = null;
  }
}
