package com.fenleria.huerestore.view.group;

import com.fenleria.huerestore.models.Group;
import com.fenleria.huerestore.view.colorpicker.ColorPickerDialog;

final class ColorPickerCallback implements ColorPickerDialog.OnColorSelectedListener {

  private final Group product;
  private final GroupsFragment fragment;

  private ColorPickerCallback(GroupsFragment fragment, Group product) {
    this.fragment = fragment;
    this.product = product;
  }

  public static ColorPickerDialog.OnColorSelectedListener create(GroupsFragment fragment, Group product) {
    return new ColorPickerCallback(fragment, product);
  }

  /**
   * Only the int color is used; colorHex is ignored. The color is applied to the group given at
   * creation.
   */
  @Override
  public void onColorSelected(String colorHex, int color) {
    fragment.applyColor(product, color);
  }
}
