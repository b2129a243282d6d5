/*
 * Success handler for the full groups fetch; it passes the combined list, with the all-lights
 * entry first, to the fragment, which redraws it.
 */
package com.fenleria.huerestore.view.group;

import java.util.List;

import rx.functions.Action1;

final class GroupsDisplayAction implements Action1 {

  private final GroupsFragment fragment;

  private GroupsDisplayAction(GroupsFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(GroupsFragment fragment) {
    return new GroupsDisplayAction(fragment);
  }

  @Override
  public void call(Object groups) {
    fragment.showGroups((List)groups);
  }
}
