/*
 * Pull-to-refresh handler that keeps the spinner visible and refetches the full groups list;
 * showGroups or GroupsErrorAction stops the spinner.
 */
package com.fenleria.huerestore.view.group;

import android.support.v4.widget.SwipeRefreshLayout;

final class GroupsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final GroupsFragment fragment;

  private GroupsRefreshListener(GroupsFragment fragment) {
    this.fragment = fragment;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(GroupsFragment fragment) {
    return new GroupsRefreshListener(fragment);
  }

  @Override
  public void onRefresh() {
    fragment.swipeRefreshLayout.setRefreshing(true);
    fragment.fetchGroups();
  }
}
