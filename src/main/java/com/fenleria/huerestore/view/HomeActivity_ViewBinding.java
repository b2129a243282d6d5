/*
 * Connects HomeActivity to its inflated layout. The constructor looks up the tab layout and pager
 * by id, stores them in the activity's fields, and routes clicks on both the save and restore
 * buttons to onViewClicked. The button views are kept so that unbind can detach their listeners.
 */
package com.fenleria.huerestore.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenleria.huerestore.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View saveButton;

  private View restoreButton;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing from the layout or, for
    // typed lookups, if the view is of another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_restore, "method 'onViewClicked'");
    restoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind is rejected. After the first, the activity's view fields are null and both
    // click listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    saveButton.setOnClickListener(null);
    saveButton = null;
    restoreButton.setOnClickListener(null);
    restoreButton = null;
  }
}
