/*
 * Handles one reloaded group by stamping the identifier it was requested with, replacing its row
 * in the adapter and caching its lights.
 */
package com.fenleria.huerestore.view.group;

import com.fenleria.huerestore.cache.LightCache;
import com.fenleria.huerestore.models.Group;

import rx.functions.Action1;

final class GroupUpdateAction implements Action1 {
  private final GroupsFragment fragment;
  private final String groupIdentifier;

  private GroupUpdateAction(GroupsFragment fragment, String groupIdentifier) {
    this.fragment = fragment;
    this.groupIdentifier = groupIdentifier;
  }

  public static Action1 create(GroupsFragment fragment, String groupIdentifier) {
    return new GroupUpdateAction(fragment, groupIdentifier);
  }

  @Override
  public void call(Object o) {
    Group group = (Group) o;
    group.setIdentifier(groupIdentifier);
    fragment.adapter.updateLight(group);
    // Caching comes after the identifier is set, so the cache receives the group under the
    // identifier it was requested with.
    LightCache.cacheGroupLights(group);
  }
}
