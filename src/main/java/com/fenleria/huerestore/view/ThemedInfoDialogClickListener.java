/*
 * Wraps a ThemedInfoDialog so that each click goes, with the clicked view, to the static
 * HomeActivity.dismiss.
 */
package com.fenleria.huerestore.view;

import android.view.View;

import com.fenleria.huerestore.dialogs.ThemedInfoDialog;

final class ThemedInfoDialogClickListener implements View.OnClickListener {
  private final ThemedInfoDialog dialog;

  private ThemedInfoDialogClickListener(ThemedInfoDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    HomeActivity.dismiss(dialog, view);
  }

  /**
   * This factory is the only way in, since the constructor is private.
   */
  public static View.OnClickListener create(ThemedInfoDialog dialog) {
    return new ThemedInfoDialogClickListener(dialog);
  }
}
