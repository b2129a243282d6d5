/*
 * Predicate for group state-change responses that lets a response through only while the fragment
 * is attached, so the follow-up reload starts only for a fragment that still has an activity.
 */
package com.fenleria.huerestore.view.group;

import rx.functions.Func1;

final class ActivityAttachedResponseFilter implements Func1 {

  private final GroupsFragment fragment;

  private ActivityAttachedResponseFilter(GroupsFragment fragment) {
    this.fragment = fragment;
  }

  public static Func1 create(GroupsFragment fragment) {
    return new ActivityAttachedResponseFilter(fragment);
  }

  @Override
  public Object call(Object response) {
    return fragment.getActivity() != null;
  }
}
