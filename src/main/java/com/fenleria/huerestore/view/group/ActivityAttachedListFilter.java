/*
 * Predicate for the full groups fetch that passes the combined list only while the fragment still
 * has an activity, so showGroups never runs after the fragment has been detached.
 */
package com.fenleria.huerestore.view.group;

import rx.functions.Func1;

final class ActivityAttachedListFilter implements Func1 {

  private final GroupsFragment fragment;

  private ActivityAttachedListFilter(GroupsFragment fragment) {
    this.fragment = fragment;
  }

  public static Func1 create(GroupsFragment fragment) {
    return new ActivityAttachedListFilter(fragment);
  }

  @Override
  public Object call(Object groups) {
    return fragment.getActivity() != null;
  }
}
