/*
 * Converts the groups response map into a list through Group.toList; a single stateless instance
 * is shared by every fetch.
 */
package com.fenleria.huerestore.view.group;

import com.fenleria.huerestore.models.Group;

import java.util.Map;

import rx.functions.Func1;

final class MapToListFunc implements Func1 {
  private static final Func1 INSTANCE = new MapToListFunc();

  private MapToListFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object o) {
    return Group.toList((Map) o);
  }
}
