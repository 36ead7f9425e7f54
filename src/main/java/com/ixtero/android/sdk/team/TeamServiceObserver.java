/*
 * Declares four team listener hooks, each taking an Observer and a register flag.
 */
package com.ixtero.android.sdk.team;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.List;

@Api
public interface TeamServiceObserver {
   /**
    * The removal hooks deliver one item per callback, whereas the matching update hooks deliver a
    * List.
    */
   void observeMemberRemove(Observer<TeamMember> observer, boolean register);

   void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register);

   void observeTeamRemove(Observer<Team> observer, boolean register);

   void observeTeamUpdate(Observer<List<Team>> observer, boolean register);
}
