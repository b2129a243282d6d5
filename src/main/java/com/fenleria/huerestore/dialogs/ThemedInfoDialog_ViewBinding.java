/*
 * Connects ThemedInfoDialog's view fields and click handlers to its inflated layout. The
 * constructor looks up each view by id, casts it to the field type, stores it in the dialog and
 * installs debouncing click listeners that call onClickOk and onClickCancel. A missing or wrongly
 * typed view fails right in the constructor, with a message naming the field. unbind reverses all
 * of this and can run only once.
 */
package com.fenleria.huerestore.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenleria.huerestore.R;

public class ThemedInfoDialog_ViewBinding implements Unbinder {
  private ThemedInfoDialog target;

  /**
   * Kept separately so that unbind can detach the listener after the dialog's own field has been
   * cleared.
   */
  private View okButtonView;

  private View cancelButtonView;

  public ThemedInfoDialog_ViewBinding(final ThemedInfoDialog target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
    // Fetched as a plain View first, because the same view serves both as the field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mOkButton' and method 'onClickOk'");
    target.mOkButton = Utils.castView(view, R.id.btn_ok, "field 'mOkButton'", Button.class);
    okButtonView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap leads to a single
    // onClickOk call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOk(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no, "field 'mCancelButton' and method 'onClickCancel'");
    target.mCancelButton = Utils.castView(view, R.id.btn_no, "field 'mCancelButton'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
  }

  @Override
  public void unbind() {
    ThemedInfoDialog target = this.target;
    // Because target is cleared below, a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMessage = null;
    target.mOkButton = null;
    target.mCancelButton = null;

    // Removing the listeners drops the references from the views back to the dialog.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
