/*
 * Tests the team chat screen. createTeam makes a fresh advanced team with one other member through
 * TeamService, and openTeamChat launches the screen through SessionHelper and waits until the
 * title shows two members. The tests then pick a mention from the member list, check that a muted
 * member's send is refused on the device, and check that the meeting bar reacts only to broadcasts
 * aimed at this team. The nanoTime suffix keeps team names apart across tests.
 */
package com.teldadex.sdk.uikit.session.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.ixtero.android.LinkPeer;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SdkTestBase;
import com.ixtero.android.biz.response.msg.ItemResponse;
import com.ixtero.android.message.MsgMapCodec;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.team.TeamCache;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.team.activity.TeamMemberListActivity;
import com.teldadex.sdk.uikit.team.adapter.TeamMemberAdapter.MemberItem;
import com.teldadex.shanghui.session.SessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TeamChatTest extends SdkTestBase {

    /** An advanced team of the logged-in account with zhangwei in it. */
    private static String createTeam() {
        // the login's team list is saved and pruned on a thread of its own, which drops a team made before it ends
        int mine = server.state().teams().teamsOf(SDKGlobal.currAccount(), 0).size();
        waitFor(() -> TeamCache.getAllTeams().size() == mine);
        // Members are passed as one map per member, from account to member kind.
        List<Map<String, MemberKindType>> members = new ArrayList<>();
        members.add(Collections.singletonMap("zhangwei", MemberKindType.User));
        Map<TeamFieldEnum, Serializable> fields = Collections.singletonMap(TeamFieldEnum.Name, "售后群" + System.nanoTime());
        Result<Team> r = await(service(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "", "", members));
        // Any code other than 200 fails the test before the id is read.
        assertEquals(200, r.code);
        return r.value.getId();
    }

    /** Opens the team chat as the session list does and waits until the team is shown. */
    static TeamMessageActivity openTeamChat(String teamId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SessionHelper.startTeamSession(home, teamId);
        Intent intent = shadowOf(home).getNextStartedActivity();
        TeamMessageActivity chat = Robolectric.buildActivity(TeamMessageActivity.class, intent).setup().get();
        // "(2)" in the title counts the creator plus the one added member; seeing it means the
        // screen has read the team.
        waitFor(() -> String.valueOf(chat.getTitle()).contains("(2)"));
        return chat;
    }

    @Test
    public void mentionPickedFromTheMemberListReachesTheMentionedMember() throws Exception {
        login("kefu01", "kefu123");
        String teamId = createTeam();
        try (LinkPeer zhangwei = LinkPeer.login("zhangwei", "zw123456")) {
            TeamMessageActivity chat = openTeamChat(teamId);
            EditText input = chat.findViewById(IdRes.editTextMessage);
            // Typing a lone @ makes the screen start the member picker for a result, which the
            // next line captures.
            input.append("@");
            ShadowActivity.IntentForResult picking = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(TeamMemberListActivity.class.getName(), picking.intent.getComponent().getClassName());

            TeamMemberListActivity picker = Robolectric.buildActivity(TeamMemberListActivity.class, picking.intent).setup().get();
            RecyclerView grid = picker.findViewById(IdRes.recycler);
            // Waits until both members are loaded before looking for cells.
            waitFor(() -> grid.getAdapter().getItemCount() == 2);
            View cell = null;
            // Lays out the grid again until a cell bound to the wanted account exists; each
            // child's adapter position maps it back to its MemberItem in the adapter's items.
            while (cell == null) {
                grid.measure(1000, 1000);
                grid.layout(0, 0, 1000, 1000);
                for (int i = 0; i < grid.getChildCount(); i++) {
                    int position = grid.getChildAdapterPosition(grid.getChildAt(i));
                    Object item = ((MultiTypeAdapter) grid.getAdapter()).getItems().get(position);
                    if ("zhangwei".equals(((MemberItem) item).getAccount())) {
                        cell = grid.getChildAt(i);
                    }
                }
            }
            cell.performClick();
            // A single tap on a member finishes the picker at once.
            assertTrue(picker.isFinishing());
            // The picker's result is handed back by hand; the chat then inserts the account
            // followed by a space.
            shadowOf(chat).receiveResult(picking.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            assertEquals("@zhangwei ", input.getText().toString());

            input.append("请查看退款");
            chat.findViewById(IdRes.buttonSendMessage).performClick();
            FieldUpdateModel received = zhangwei.<ItemResponse>push(7, 2).getItem();
            // The mention arrives at the member's client with the member's display name in place
            // of the account, so the expected text differs from what was typed.
            assertEquals("@张伟 请查看退款", received.getString(MsgMapCodec.TAG_CONTENT));
        }
    }

    @Test
    public void mutedMemberCannotSend() {
        login("kefu01", "kefu123");
        String teamId = createTeam();
        // The creator mutes the member, then logs out so that the muted member can log in on the
        // same client.
        assertEquals(200, await(service(TeamService.class).muteTeamMember(teamId, "zhangwei", true)).code);
        service(AuthService.class).logout();

        login("zhangwei", "zw123456");
        TeamMessageActivity chat = openTeamChat(teamId);
        // the screen reads the members once the team shows
        waitFor(() -> TeamDataCache.getInstance().getTeamMember(teamId, "zhangwei") != null);
        EditText input = chat.findViewById(IdRes.editTextMessage);
        input.setText("我要投诉");
        chat.findViewById(IdRes.buttonSendMessage).performClick();
        // The refusal is shown only as a toast, and the text stays in the input.
        assertEquals("你已被禁言，不能发送消息", ShadowToast.getTextOfLatestToast());
        assertEquals("我要投诉", input.getText().toString());
    }

    @Test
    public void meetingBarShowsForThisTeamOnlyEvenBeforeTheTeamIsRead() {
        login("kefu01", "kefu123");
        String teamId = createTeam();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SessionHelper.startTeamSession(home, teamId);
        // not resumed yet, so the team is not read
        TeamMessageActivity chat = Robolectric.buildActivity(TeamMessageActivity.class, shadowOf(home).getNextStartedActivity()).create().start().get();
        View bar = chat.findViewById(IdRes.team_notify_bar_panel);
        Bundle untargeted = new Bundle();
        untargeted.putString("globId", "m1");
        // A broadcast without a target must leave the bar hidden; idle runs the main looper so
        // that the receiver has run before the check.
        chat.sendBroadcast(new Intent("team_vidyo_action_show").putExtra("vData", untargeted));
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        Bundle meeting = new Bundle();
        meeting.putString("globId", "m2");
        meeting.putString("target", teamId);
        // With this team's id as target, the bar must show even though the team has not been read
        // yet.
        chat.sendBroadcast(new Intent("team_vidyo_action_show").putExtra("vData", meeting));
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
