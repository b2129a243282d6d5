/*
 * Connects PHPushlinkActivity's annotated fields to views under a source view and sends
 * refresh-icon clicks to its no-argument onClick. The constructor binds everything; unbind nulls
 * each field, detaches the listener, and may run only once.
 */
package com.fenleria.huerestore.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenleria.huerestore.R;

public class PHPushlinkActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private PHPushlinkActivity target;

  /**
   * Kept so that unbind can detach the refresh icon's listener.
   */
  private View view2131624162;

  @UiThread
  public PHPushlinkActivity_ViewBinding(final PHPushlinkActivity target, View source) {
    this.target = target;

    View view;
    target.mLlBridgeNotConnected = Utils.findRequiredViewAsType(source, R.id.ll_bridge_not_connected, "field 'mLlBridgeNotConnected'", LinearLayout.class);
    target.mRlAnimation = Utils.findRequiredViewAsType(source, R.id.rl_animation, "field 'mRlAnimation'", RelativeLayout.class);
    target.space2 = Utils.findRequiredViewAsType(source, R.id.space2, "field 'space2'", Space.class);
    // The refresh icon fills a field and also takes a listener, so it is looked up once and then
    // type-checked by castView.
    view = Utils.findRequiredView(source, R.id.iv_refresh_bridge, "field 'ivRefreshBridge' and method 'onClick'");
    target.ivRefreshBridge = Utils.castView(view, R.id.iv_refresh_bridge, "field 'ivRefreshBridge'", ImageView.class);
    view2131624162 = view;
    // The clicked view is dropped because PHPushlinkActivity.onClick takes no arguments. The
    // debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    target.mTvPressTheButton = Utils.findRequiredViewAsType(source, R.id.tv_press_the_button, "field 'mTvPressTheButton'", TextView.class);
    target.mTvNoBridgeFound = Utils.findRequiredViewAsType(source, R.id.tv_no_bridge_found, "field 'mTvNoBridgeFound'", TextView.class);
    target.mTvConnectToBridge = Utils.findRequiredViewAsType(source, R.id.tv_connect_to_bridge, "field 'mTvConnectToBridge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PHPushlinkActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlBridgeNotConnected = null;
    target.mRlAnimation = null;
    target.space2 = null;
    target.ivRefreshBridge = null;
    target.space = null;
    target.mTvPressTheButton = null;
    target.mTvNoBridgeFound = null;
    target.mTvConnectToBridge = null;

    // Removing the listener drops its reference to the activity.
    view2131624162.setOnClickListener(null);
    view2131624162 = null;
  }
}
