package com.fenleria.huerestore.view.group;

import timber.log.Timber;
import rx.functions.Action1;

/**
 * Shared stateless handler for single-group reloads and group state changes; it only logs, so the
 * list stays as it was.
 */
final class ErrorLogAction implements Action1 {
  private static final Action1 INSTANCE = new ErrorLogAction();

  private ErrorLogAction() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object o) {
    Throwable throwable = (Throwable) o;
    Timber.e(throwable, "Error getting group from bridge");
  }
}
