/*
 * Ties a color-picker dialog to one group: the group is captured when the dialog is created, and
 * the chosen color is sent to the fragment for that group.
 */
package com.fenleria.huerestore.view.group;

import com.fenleria.huerestore.models.Group;
import com.fenleria.huerestore.view.colorpicker.ColorPickerDialog;

final class ColorPickerCallback implements ColorPickerDialog.OnColorSelectedListener {

  private final Group group;
  private final GroupsFragment fragment;

  private ColorPickerCallback(GroupsFragment fragment, Group group) {
    this.fragment = fragment;
    this.group = group;
  }

  public static ColorPickerDialog.OnColorSelectedListener create(GroupsFragment fragment, Group group) {
    return new ColorPickerCallback(fragment, group);
  }

  @Override
  public void onColorSelected(String colorHex, int color) {
    // The hex string is not used; applyColor derives the xy values itself from the integer color.
    fragment.applyColor(group, color);
  }
}
