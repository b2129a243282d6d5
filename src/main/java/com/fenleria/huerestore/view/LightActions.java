/*
 * Light controls that a list or dialog can ask its host to carry out.
 */
package com.fenleria.huerestore.view;

import com.fenleria.huerestore.models.Light;

public interface LightActions {
    void showColorPicker(Light light, int currentColor);

    void setBrightness(String identifier, int value);

    void setPowerAndBrightness(String identifier, boolean isOn, int value);
}
