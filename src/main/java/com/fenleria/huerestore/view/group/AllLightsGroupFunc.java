/*
 * Turns the group fetched with identifier "0" into the list's all-lights entry by forcing that
 * identifier and a localized name onto the same object.
 */
package com.fenleria.huerestore.view.group;

import com.fenleria.huerestore.R;
import com.fenleria.huerestore.models.Group;

import rx.functions.Func1;

final class AllLightsGroupFunc implements Func1 {

  private final GroupsFragment fragment;

  private AllLightsGroupFunc(GroupsFragment fragment) {
    this.fragment = fragment;
  }

  public static Func1 create(GroupsFragment fragment) {
    return new AllLightsGroupFunc(fragment);
  }

  @Override
  public Object call(Object group) {
    Group allLights = (Group) group;
    // The identifier is set again so that later code keyed on "0", such as GroupsLoadedAction,
    // treats this entry as all lights.
    allLights.setIdentifier("0");
    allLights.setName(fragment.getString(R.string.all_lights));
    return allLights;
  }
}
