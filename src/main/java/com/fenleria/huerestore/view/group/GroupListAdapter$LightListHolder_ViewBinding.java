/*
 * Attaches the row views of a light list holder to its fields and later detaches them. The
 * constructor looks up each view id in the inflated row and assigns it, typed, to the matching
 * holder field. unbind then nulls those same fields and forgets the holder. The two must stay in
 * step whenever a bound view is added or removed.
 */
package com.fenleria.huerestore.view.group;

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

public class GroupListAdapter$LightListHolder_ViewBinding implements Unbinder {
    private GroupListAdapter.LightListHolder target;

    public GroupListAdapter$LightListHolder_ViewBinding(GroupListAdapter.LightListHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type fails at once with an
        // error naming the field from the description string.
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
        GroupListAdapter.LightListHolder target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
