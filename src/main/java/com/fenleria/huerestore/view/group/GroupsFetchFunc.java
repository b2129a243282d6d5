/*
 * Second stage of the groups fetch: it takes the one-item list holding the all-lights group,
 * requests every group, and converts the returned map to a list.
 */
package com.fenleria.huerestore.view.group;

import com.fenleria.huerestore.api.ApiClient;
import com.fenleria.huerestore.data.AppPreferences;

import java.util.List;

import rx.functions.Func1;

final class GroupsFetchFunc implements Func1 {

  private static final Func1 INSTANCE = new GroupsFetchFunc();

  private GroupsFetchFunc (){}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object allLightsList) {

    // Get the groups list
    return ApiClient.getInstance().getService()
                .getGroups(AppPreferences.getInstance().getLastUsername())
                .map(MapToListFunc.getInstance())
                .map(ListAppendFunc.create((List) allLightsList));
  }
}
