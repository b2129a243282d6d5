/*
 * Predicate for the single-group reload that lets a result through only while the fragment is
 * still attached to an activity, so a late response never updates a detached fragment.
 */
package com.fenleria.huerestore.view.group;

import rx.functions.Func1;

final class ActivityAttachedFilter implements Func1 {
  private final GroupsFragment fragment;

  private ActivityAttachedFilter(GroupsFragment fragment) {
    this.fragment = fragment;
  }

  public static Func1 create(GroupsFragment fragment) {
    return new ActivityAttachedFilter(fragment);
  }

  @Override
  public Object call(Object o) {
    return fragment.getActivity() != null;
  }
}
