/*
 * Success handler for a group state change. When the first response entry carries no error, it
 * refreshes what changed: the whole list and the light cache for group "0", otherwise just that
 * group.
 */
package com.fenleria.huerestore.view.group;

import com.fenleria.huerestore.cache.LightCache;
import com.fenleria.huerestore.models.response.ActionResponse;

import java.util.List;

import rx.functions.Action1;

final class GroupsLoadedAction implements Action1 {
  private final GroupsFragment fragment;
  private final String groupIdentifier;

  private GroupsLoadedAction(GroupsFragment fragment, String groupIdentifier) {
    this.fragment = fragment;
    this.groupIdentifier = groupIdentifier;
  }

  public static Action1 create(GroupsFragment fragment, String groupIdentifier) {
    return new GroupsLoadedAction(fragment, groupIdentifier);
  }

  @Override
  public void call(Object o) {
    List<ActionResponse> response = (List<ActionResponse>) o ;

    // Only the first entry is checked; a null response list triggers no reload.
    if(response != null && response.get(0).getError() == null){

      // "0" is the all-lights entry, so a change there can affect every group and the whole list
      // is refetched.
      if(groupIdentifier.equals("0")){
        fragment.fetchGroups();
        LightCache.refreshLightCache();
      }else{
        fragment.loadGroup(groupIdentifier);
      }
    }
  }
}
