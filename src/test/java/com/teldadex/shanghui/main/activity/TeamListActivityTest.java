/*
 * Drives the contacts page's managed-teams entry from start to finish. It logs in an agent and
 * creates an advanced team and a normal team on the server. It then opens the team list and checks
 * that only the advanced team is listed, that a team created while the list is open also appears,
 * and that tapping a team hands its id to the team chat screen.
 */
package com.teldadex.shanghui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.Fragment;

import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.teldadex.sdk.uikit.session.activity.TeamMessageActivity;
import com.teldadex.shanghui.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamListActivityTest extends AppTestBase {

    /** 我管理的群: the advanced teams the account owns or manages. */
    @Test
    public void managedTeamsListFollowsNewTeamsAndOpensATeamChat() {
        MainActivity main = loginOnScreen("kefu01", "kefu123");
        // The nanoTime suffix keeps team names unique across runs, so rows left by earlier tests
        // can never satisfy the waits or the assertFalse below.
        String suffix = "-" + System.nanoTime();
        Team owned = createTeam("质检群" + suffix, TeamTypeEnum.Advanced, "zhangwei");
        createTeam("讨论" + suffix, TeamTypeEnum.Normal, "zhangwei");
        Fragment contacts = page(main, 6);
        waitFor(() -> texts(contacts.getView()).contains("我管理的群"));
        tapRow(contacts.getView(), "我管理的群");
        TeamListActivity list = next(TeamListActivity.class);
        waitFor(() -> rows(list.getWindow().getDecorView()).contains(owned.getName()));
        assertFalse(rows(list.getWindow().getDecorView()).contains("讨论" + suffix));

        // This team is created after the list is already on screen, so the wait below passes only
        // if the open list refreshes itself.
        createTeam("排班群" + suffix, TeamTypeEnum.Advanced, "lina");
        waitFor(() -> rows(list.getWindow().getDecorView()).contains("排班群" + suffix));
        tapRow(list.getWindow().getDecorView(), owned.getName());
        // The team chat is opened with the team id in its "account" extra, not the team name.
        assertEquals(owned.getId(), nextIntent(TeamMessageActivity.class).getStringExtra("account"));
    }
}
