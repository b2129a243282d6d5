/*
 * Error handler for the full groups fetch: it stops the pull-to-refresh spinner and logs the
 * failure, and the adapter keeps whatever rows it already had.
 */
package com.fenleria.huerestore.view.group;

import timber.log.Timber;
import rx.functions.Action1;

final class GroupsErrorAction implements Action1 {

  private final GroupsFragment fragment;

  private GroupsErrorAction(GroupsFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(GroupsFragment fragment) {
    return new GroupsErrorAction(fragment);
  }

  @Override
  public void call(Object error) {
    fragment.swipeRefreshLayout.setRefreshing(false);

    Throwable throwable = (Throwable) error;
    Timber.e(throwable, "Error getting groups");
  }
}
