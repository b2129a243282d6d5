/*
 * Fills a light row's view fields from its item view. Each of the eight widgets is looked up by id
 * and checked against its expected type, so a row layout missing any of them fails at binding
 * time. unbind clears every field so the holder no longer refers to the row's widgets, and it
 * refuses a second call.
 */
package com.fenleria.huerestore.view;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenleria.huerestore.R;

public class LightListAdapter$LightListHolder_ViewBinding implements Unbinder {
  private LightListAdapter.LightListHolder target;

  public LightListAdapter$LightListHolder_ViewBinding(LightListAdapter.LightListHolder target,
      View source) {
    this.target = target;

    // These ids must match the holder's BindView annotations and the item_light_list layout that
    // the adapter inflates.
    target.mIvGroupLight = Utils.findRequiredViewAsType(source, R.id.iv_group_light, "field 'mIvGroupLight'", AppCompatImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_light_name, "field 'mTvName'", TextView.class);
    target.mLightSwitch = Utils.findRequiredViewAsType(source, R.id.switch_on_off, "field 'mLightSwitch'", SwitchCompat.class);
    target.mBrightnessSeekbar = Utils.findRequiredViewAsType(source, R.id.brightness_seekbar, "field 'mBrightnessSeekbar'", AppCompatSeekBar.class);
    target.mColorPickerIb = Utils.findRequiredViewAsType(source, R.id.ib_color_picker, "field 'mColorPickerIb'", AppCompatImageButton.class);
    target.mUnreachableTv = Utils.findRequiredViewAsType(source, R.id.tv_unreachable, "field 'mUnreachableTv'", TextView.class);
    target.briMinIv = Utils.findRequiredViewAsType(source, R.id.iv_bri_min, "field 'briMinIv'", ImageView.class);
    target.briMaxIv = Utils.findRequiredViewAsType(source, R.id.iv_bri_max, "field 'briMaxIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    LightListAdapter.LightListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail with the exception above.
    this.target = null;

    target.mIvGroupLight = null;
    target.mTvName = null;
    target.mLightSwitch = null;
    target.mBrightnessSeekbar = null;
    target.mColorPickerIb = null;
    target.mUnreachableTv = null;
    target.briMinIv = null;
    target.briMaxIv = null;
  }
}
