/*
 * Appends each emitted list to the list given at creation and returns that same list, so earlier
 * items such as the all-lights group stay first.
 */
package com.fenleria.huerestore.view.group;

import java.util.List;

import rx.functions.Func1;

final class ListAppendFunc implements Func1 {
  private final List list;

  private ListAppendFunc(List list) {
    this.list = list;
  }

  public static Func1 create(List list) {
    return new ListAppendFunc(list);
  }

  @Override
  public Object call(Object o) {
    list.addAll((List) o);
    return list;
  }
}
