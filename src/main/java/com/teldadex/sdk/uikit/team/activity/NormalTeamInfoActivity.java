/*
 * Shows a team as a member grid titled with its name, with taps ignored and a single menu item
 * that leaves the team. Loading comes from TeamMemberListActivity; quitting is an async
 * TeamService call that closes the screen only on success.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.blankj.utilcode.util.ToastUtils;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.team.adapter.TeamMemberAdapter.MemberItem;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;

/**
 * 讨论组资料：标题为群名称，下面是成员宫格，菜单中可退出该群
 */
public class NormalTeamInfoActivity extends TeamMemberListActivity {

    /**
     * The team must be in TeamDataCache; UiKitHelper.openTeamInfo opens this screen only then.
     */
    public static void start(Context context, String teamId) {
        context.startActivity(intent(context, NormalTeamInfoActivity.class, teamId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the title the base sets in super.onCreate.
        setTitle(TeamDataCache.getInstance().getTeamById(teamId).getName());
    }

    @Override
    public void onItemClick(int position, MemberItem item) {
        // 成员格子只作展示
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu.FIRST is the id onOptionsItemSelected checks for.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, StringResources.quit_team);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != Menu.FIRST) {
            // Other items keep the default handling.
            return super.onOptionsItemSelected(item);
        }
        UcSTARSDKClient.getService(TeamService.class).quitTeam(teamId).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    ToastUtils.showShort(StringResources.quit_team_success);
                    finish();
                } else {
                    ToastUtils.showShort(StringResources.quit_team_failed);
                }
            }
        });
        // Consumed at once; the outcome arrives later in the callback.
        return true;
    }
}
