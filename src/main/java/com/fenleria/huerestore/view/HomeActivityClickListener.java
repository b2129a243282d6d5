/*
 * Wraps a HomeActivity so that each click goes, with the clicked view, to the static
 * HomeActivity.rateClicked.
 */
package com.fenleria.huerestore.view;

import android.view.View;

/**
 * Sends clicks to HomeActivity.rateClicked with the activity given at creation.
 */
final class HomeActivityClickListener implements View.OnClickListener {
  private final HomeActivity activity;

  private HomeActivityClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    HomeActivity.rateClicked(activity, view);
  }

  /**
   * The private constructor makes this the only way to get a listener.
   */
  public static View.OnClickListener create(HomeActivity activity) {
    return new HomeActivityClickListener(activity);
  }
}
