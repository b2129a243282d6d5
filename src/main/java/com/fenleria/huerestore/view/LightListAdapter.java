/*
 * Shows Hue lights as rows in a RecyclerView and sends the user's changes on each row to a
 * LightActions listener. setLights replaces the whole list, while updateLight patches one light at
 * a time and refreshes only that row. Each holder remembers the Light it last bound, and its
 * switch, seek bar and colour-picker listeners act on that light. bind sets widget values while
 * the switch listener is detached, so only user input reaches the listener.
 */
package com.fenleria.huerestore.view;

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
import com.fenleria.huerestore.models.Light;
import com.fenleria.huerestore.models.State;

import java.util.ArrayList;
import java.util.List;

class LightListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty. setLights stores the caller's list itself, so a later clear() empties that
     * same list.
     */
    private List<Light> lights;
    private LightActions listener;

    LightListAdapter(Context context, LightActions listener) {
        this.context = context;
        this.listener = listener;
        lights = new ArrayList<>();
    }

    void setLights(List<Light> lights) {
        this.lights = lights;
        notifyDataSetChanged();
    }

    /**
     * Finds the first row whose identifier matches and gives it the incoming state, tagged with
     * the light's id; only that row is redrawn. An incoming light with no state, or with no
     * matching row, leaves the list unchanged.
     */
    @SuppressWarnings("ConstantConditions")
    void updateLight(Light light) {
        for (int i = 0; i < lights.size(); i++) {
            Light aLight = lights.get(i);
            if (aLight.getIdentifier().equals(light.getIdentifier())) {
                State newState = light.getStateNoDao();
                if (newState != null) {
                    newState.setLightId(light.getIdentifier());
                    aLight.setState(newState);
                    notifyItemChanged(i);
                }
                break;
            }
        }
    }

    void clear() {
        lights.clear();
        notifyDataSetChanged();
    }

    /**
     * Linear search by identifier that returns null when the list is empty or no light matches.
     */
    Light findLightById(String id) {
        if (lights != null && !lights.isEmpty()) {
            for (Light light : lights) {
                if (light.getIdentifier().equals(id)) {
                    return light;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one constant view type is enough.
        return 1;
    }

    @Override
    public int getItemCount() {
        return lights.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_list, parent, false);
        return new LightListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LightListHolder) holder).bind(position);
    }

    class LightListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_group_light)
        AppCompatImageView mIvGroupLight;
        @BindView(R.id.tv_light_name)
        TextView mTvName;
        @BindView(R.id.switch_on_off)
        SwitchCompat mLightSwitch;
        @BindView(R.id.brightness_seekbar)
        AppCompatSeekBar mBrightnessSeekbar;
        @BindView(R.id.tv_unreachable) TextView mUnreachableTv;
        @BindView(R.id.ib_color_picker) AppCompatImageButton mColorPickerIb;
        @BindView(R.id.iv_bri_min) ImageView briMinIv;
        @BindView(R.id.iv_bri_max) ImageView briMaxIv;

        /**
         * Set in bind and read by all three listeners, so after recycling the listeners act on
         * whichever light this holder currently shows.
         */
        private Light light;

        LightListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Opens the picker only for a light that is currently on, passing the colour derived from
         * its xy state.
         */
        private View.OnClickListener colorPickerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ib_color_picker:
                        State state = light.getStateNoDao();
                        if (state != null && state.getOn()) {
                            listener.showColorPicker(light, getColorFromState());
                        }
                        break;
                }
            }
        };

        private SeekBar.OnSeekBarChangeListener brightnessChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Brightness is sent once when the finger lifts, not on every progress step. A drag
            // therefore yields a single request, and the setProgress calls in bind send none.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.setBrightness(light.getIdentifier(), seekBar.getProgress());
                }
            }
        };

        private CompoundButton.OnCheckedChangeListener switchChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null && light.getStateNoDao() != null) {
                    listener.setPowerAndBrightness(light.getIdentifier(), isChecked,
                            light.getStateNoDao().getBrightness());
                }
            }
        };

        /**
         * Falls back to yellow when the state has no xy pair; otherwise the Hue SDK converts the
         * two xy coordinates to a colour.
         */
        private int getColorFromState() {
            float[] xy = new float[2];
            int color = Color.YELLOW;
            State state = light.getStateNoDao();
            if (state != null && state.getXy() != null) {
                xy[0] = state.getXy().get(0);
                xy[1] = state.getXy().get(1);
                color = PHUtilities.colorFromXY(xy, "");
            }
            return color;
        }

        private void applyTint(int color) {
            // mutate() gives each drawable its own state, so tinting one row does not recolour the
            // same icons in other rows that share the resource.
            PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            mColorPickerIb.getDrawable().mutate().setColorFilter(filter);
            mIvGroupLight.getDrawable().mutate().setColorFilter(filter);
            briMaxIv.getDrawable().mutate().setColorFilter(filter);
            briMinIv.getDrawable().mutate().setColorFilter(filter);
            mBrightnessSeekbar.getProgressDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            // getThumb exists only from API 16, so older devices keep the default thumb colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBrightnessSeekbar.getThumb().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }

        public void bind(int position) {
            light = lights.get(position);
            mIvGroupLight.setImageResource(R.drawable.ic_lightbulb_outline);
            mTvName.setText(light.getName());

            State state = light.getStateNoDao();
            // The listener is removed before setChecked. Otherwise, setting a recycled row's
            // switch would fire setPowerAndBrightness for the newly bound light.
            mLightSwitch.setOnCheckedChangeListener(null);
            if (state != null) {
                mLightSwitch.setChecked(state.getOn());
            }

            int color = getColorFromState();

            // Hue brightness runs from 0 to 254; the max is set first so the progress is not
            // capped at the default max of 100.
            mBrightnessSeekbar.setMax(254);
            if (state != null && state.getBrightness() != null) {
                mBrightnessSeekbar.setProgress(state.getBrightness());
            }

            mBrightnessSeekbar.setOnSeekBarChangeListener(brightnessChangeListener);
            // There are three cases. An on and reachable light gets its own colour with all
            // controls enabled. An unreachable light shows the warning, is tinted grey and has its
            // controls disabled. A reachable light that is off ends with only the switch enabled
            // and is tinted white. With no state none of this runs, and the widgets keep whatever
            // the recycled row last showed.
            if (state != null) {
                if (state.getOn() && state.getReachable()) {
                    mTvName.setTextColor(ContextCompat.getColor(context, R.color.white));
                    applyTint(color);
                    mBrightnessSeekbar.setEnabled(true);
                    mBrightnessSeekbar.setProgress(state.getBrightness());
                    mUnreachableTv.setVisibility(View.GONE);
                    mLightSwitch.setEnabled(true);
                    mColorPickerIb.setEnabled(true);
                } else if (!state.getReachable()) {
                    mUnreachableTv.setVisibility(View.VISIBLE);
                    mLightSwitch.setEnabled(false);
                    mBrightnessSeekbar.setEnabled(false);
                    mColorPickerIb.setEnabled(false);
                    applyTint(ContextCompat.getColor(context, R.color.lightGray));
                } else {
                    mUnreachableTv.setVisibility(View.GONE);
                    mLightSwitch.setEnabled(false);
                    mBrightnessSeekbar.setEnabled(false);
                    mColorPickerIb.setEnabled(false);
                    mLightSwitch.setEnabled(true);
                    applyTint(ContextCompat.getColor(context, R.color.white));
                }
            }

            // set listeners last so that the state changes above
            // don't fire them
            if (state != null && state.getReachable()) {
                // For unreachable or stateless lights, the switch keeps the null listener set
                // earlier, so toggling it sends nothing.
                mColorPickerIb.setOnClickListener(colorPickerClickListener);
                mLightSwitch.setOnCheckedChangeListener(switchChangeListener);
            }
        }
    }
}
