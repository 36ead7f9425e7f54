package com.ixtero.android.event;

import com.ixtero.android.sdk.friend.model.FriendChangedNotify;
import com.ixtero.android.sdk.team.TeamServiceObserver;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Typed events of the team and friend data, sent through EventDispatcher.
 */
public class EventDispatcher2 {

   private static final String TEAM = TeamServiceObserver.class.getSimpleName() + "/";

   public static final String FRIEND_CHANGED = "FriendServiceObserve/observeFriendChangedNotify";

   public static void dispatch(FriendChangedNotify notify) {
      EventDispatcher.notifyObservers(FRIEND_CHANGED, notify);
   }

   public static void notifyTeamUpdate(Team team) {
      if (team != null) {
         notifyTeamsUpdated(Collections.singletonList(team));
      }
   }

   public static void notifyTeamsUpdated(List<? extends Team> teams) {
      EventDispatcher.notifyObservers(TEAM + "observeTeamUpdate", new ArrayList<>(teams));
   }

   public static void notifyTeamRemove(Team team) {
      if (team != null) {
         EventDispatcher.notifyObservers(TEAM + "observeTeamRemove", team);
      }
   }

   public static void notifyTeamRemoved(Team team) {
      notifyTeamRemove(team);
   }

   public static void notifyMemberUpdate(TeamMember member) {
      if (member != null) {
         notifyMembersUpdate(Collections.singletonList(member));
      }
   }

   public static void notifyMembersUpdate(List<? extends TeamMember> members) {
      EventDispatcher.notifyObservers(TEAM + "observeMemberUpdate", new ArrayList<>(members));
   }
}
