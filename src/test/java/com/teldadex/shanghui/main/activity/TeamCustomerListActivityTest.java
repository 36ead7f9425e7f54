/*
 * Checks that the customer team list picks up a customer team created while it is open, and that
 * tapping that team opens its team chat.
 */
package com.teldadex.shanghui.main.activity;

import static org.junit.Assert.assertEquals;

import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.teldadex.sdk.uikit.session.activity.TeamMessageActivity;
import com.teldadex.shanghui.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The contacts tab's default entries leave out this list's entry (131077), so nothing in the app
 * opens it: the test opens it by its start method.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamCustomerListActivityTest extends AppTestBase {

    @Test
    public void customerTeamsListFollowsNewTeamsAndOpensATeamChat() {
        MainActivity main = loginOnScreen("kefu02", "kefu456");
        // nanoTime keeps the name unique, so the row found is this run's team.
        String name = "客户群-" + System.nanoTime();
        TeamCustomerListActivity.start(main, 131077);
        TeamCustomerListActivity list = next(TeamCustomerListActivity.class);

        // The team is created after the list is on screen, so its row must come from an update,
        // not from the first load.
        Team team = createTeam(name, TeamTypeEnum.Customer, "liuyang");
        waitFor(() -> rows(list.getWindow().getDecorView()).contains(name));
        tapRow(list.getWindow().getDecorView(), name);
        assertEquals(team.getId(), nextIntent(TeamMessageActivity.class).getStringExtra("account"));
    }
}
