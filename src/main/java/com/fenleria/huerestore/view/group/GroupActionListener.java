/*
 * Callbacks the group list adapter calls on user actions; GroupsFragment implements them by
 * sending partial state changes for a group identifier.
 */
package com.fenleria.huerestore.view.group;

import com.fenleria.huerestore.models.Group;

/**
 * Action listener for group adapter
 */
interface GroupActionListener {
  void showColorPicker(Group group, int currentColor);
  void setBrightness(String deviceId, int brightness);
  void setOnOffAndBrightness(String deviceId, boolean isOn, int brightness);
}
