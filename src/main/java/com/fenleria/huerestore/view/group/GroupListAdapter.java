/*
 * Lists groups as rows, each with a name, an on/off switch, a brightness bar and a color picker
 * button, and forwards row interactions to a GroupActionListener. The adapter holds a list that
 * setLights replaces and updateLight patches by identifier, and it notifies RecyclerView of the
 * affected rows. Each holder keeps the group it was last bound to, and its listeners read that
 * group at event time, so a recycled row reports for the group it currently shows.
 */
package com.fenleria.huerestore.view.group;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.utilities.PHUtilities;
import com.fenleria.huerestore.R;
import com.fenleria.huerestore.models.Group;
import com.fenleria.huerestore.models.LightState;

import java.util.ArrayList;
import java.util.List;

class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Group> lights;
    private GroupActionListener listener;
    private Context context;

    class LightListHolder extends RecyclerView.ViewHolder {

        private Group light;

        @BindView(R.id.iv_group_light)
        AppCompatImageView mIvGroupLight;

        @BindView(R.id.tv_light_name)
        TextView mTvName;

        @BindView(R.id.switch_on_off)
        SwitchCompat mLightSwitch;

        @BindView(R.id.brightness_seekbar)
        AppCompatSeekBar mBrightnessSeekbar;

        @BindView(R.id.ib_color_picker)
        AppCompatImageButton mColorPickerIb;

        @BindView(R.id.tv_unreachable)
        TextView mUnreachableTv;

        @BindView(R.id.iv_bri_min)
        ImageView briMinIv;

        @BindView(R.id.iv_bri_max)
        ImageView briMaxIv;

        LightListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private View.OnClickListener colorPickerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()) {
                    case R.id.ib_color_picker:

                        // Opens the picker only while the group's action reports on, seeding it
                        // with the color derived from the action's xy pair.
                        if (light.getAction().getOn()) {

                            listener.showColorPicker(light, computeColor());
                        }
                        break;
                }
            }
        };

        private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Brightness is sent once when the drag ends, not on every progress step, as a value
            // on the 0..254 scale set in bind.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (listener != null) {

                    listener.setBrightness(light.getIdentifier(), seekBar.getProgress());
                }
            }
        };

        private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (listener != null) {

                    // Toggling resends the action's stored brightness along with the new on state,
                    // not the seek bar's current position.
                    listener.setOnOffAndBrightness(light.getIdentifier(), isChecked, light.getAction().getBrightness());
                }
            }
        };

        /**
         * Falls back to yellow when the action or its xy pair is missing; otherwise the Hue SDK
         * converts the CIE xy coordinates to an RGB int.
         */
        private int computeColor() {

            int color = Color.YELLOW;

            float[] xy = new float[2];
            LightState lightState = light.getAction();

            if (lightState != null && lightState.getXy() != null) {

                xy[0] = lightState.getXy().get(0);
                xy[1] = lightState.getXy().get(1);

                color = PHUtilities.colorFromXY(xy, "");
            }
            return color;
        }

        private void applyColorFilter(int color) {
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            // mutate gives each drawable its own state, so tinting one row does not tint other
            // views that share the same resource drawable.
            mColorPickerIb.getDrawable().mutate().setColorFilter(colorFilter);
            mIvGroupLight.getDrawable().mutate().setColorFilter(colorFilter);
            briMaxIv.getDrawable().mutate().setColorFilter(colorFilter);
            briMinIv.getDrawable().mutate().setColorFilter(colorFilter);
            mBrightnessSeekbar.getProgressDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            // SeekBar.getThumb exists only from API 16, so older devices leave the thumb untinted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBrightnessSeekbar.getThumb().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }

        void bind(int position) {
            light = lights.get(position);
            mIvGroupLight.setImageResource(R.drawable.ic_lightbulb_outline);

            mTvName.setText(light.getName());

            LightState lightState = light.getAction();
            // The switch listener is removed before setChecked and restored at the end, so showing
            // the stored state does not send an on/off command.
            mLightSwitch.setOnCheckedChangeListener(null);
            if (lightState != null) {
                mLightSwitch.setChecked(light.getState().isAnyOn());
            }


            int color = computeColor();

            // Brightness range is 0..254; progress is set here only when the action has a
            // brightness.
            mBrightnessSeekbar.setMax(254);
            if (lightState != null && lightState.getBrightness() != null) {
                mBrightnessSeekbar.setProgress(lightState.getBrightness());
            }
            mBrightnessSeekbar.setOnSeekBarChangeListener(brightnessListener);

            if (light.getState().isAnyOn()) {

                mTvName.setTextColor(ContextCompat.getColor(context, R.color.white));
                applyColorFilter(color);

                mBrightnessSeekbar.setEnabled(true);

                mBrightnessSeekbar.setProgress(lightState.getBrightness());

                mLightSwitch.setEnabled(true);
                mColorPickerIb.setEnabled(true);

            } else {

                mLightSwitch.setEnabled(false);
                mBrightnessSeekbar.setEnabled(false);
                mColorPickerIb.setEnabled(false);

                // The switch ends enabled even when no light is on, so the group can be turned
                // back on.
                mLightSwitch.setEnabled(true);

                applyColorFilter(ContextCompat.getColor(context, R.color.white));
            }

            // The picker click listener is attached only for groups that are on and have an
            // action.
            if (lightState != null && light.getState().isAnyOn()) {

                mColorPickerIb.setOnClickListener(colorPickerClickListener);
            }

            mLightSwitch.setOnCheckedChangeListener(switchListener);
        }
    }

    GroupListAdapter(Context context, GroupActionListener listener) {
        this.context = context;
        this.listener = listener;
        lights = new ArrayList<>();
    }

    public void clearLights() {
        lights.clear();
        notifyDataSetChanged();
    }

    void updateLight(Group light) {

        for (int i = 0; i < lights.size(); i++) {

            Group grpLight = lights.get(i);
            // Matches by identifier and copies action and state into the existing entry,
            // refreshing only that row; the first match wins, and an unknown identifier changes
            // nothing.
            if (grpLight.getIdentifier().equals(light.getIdentifier())) {
                grpLight.setAction(light.getAction());
                grpLight.setState(light.getState());

                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setLights(List<Group> lights) {
        // Keeps the caller's list itself, so clearLights later empties that same list object.
        this.lights = lights;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lights.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One row type for every position.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LightListHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_list, parent, false);
        return new LightListHolder(view);
    }


}
