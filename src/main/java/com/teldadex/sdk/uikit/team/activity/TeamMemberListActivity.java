/*
 * Loads a team's members from TeamDataCache into a five-column grid and returns the tapped member.
 * items is shared with the adapter and refilled in place, and loadMembers can be called again to
 * refresh. Subclasses reuse intent, onCreate and loadMembers, and override onItemClick and the
 * title.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.sdk.uikit.session.binder.BinderClickListener;
import com.teldadex.sdk.uikit.team.adapter.TeamMemberAdapter;
import com.teldadex.sdk.uikit.team.adapter.TeamMemberAdapter.MemberItem;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群成员（@ 提醒）：点击的成员放在 "RESULET_EXTRA_DATA" 中返回（请求码 16）。
 * 也是其他群成员宫格页面的基类。
 */
public class TeamMemberListActivity extends UI implements BinderClickListener<MemberItem> {

    /**
     * From "EXTRA_ID"; subclasses read it after super.onCreate.
     */
    protected String teamId;
    private final List<MemberItem> items = new ArrayList<>();
    private TeamMemberAdapter adapter;

    public static void start(Activity activity, String teamId) {
        // The caller matches request code 16 in its onActivityResult.
        activity.startActivityForResult(intent(activity, TeamMemberListActivity.class, teamId), 16);
    }

    protected static Intent intent(Context context, Class<?> screen, String teamId) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("EXTRA_ID", teamId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.chat_history_activity);
        setToolBar(IdRes.toolbar, new ToolbarOptions());
        setTitle("选择提醒的人");
        teamId = getIntent().getStringExtra("EXTRA_ID");

        adapter = new TeamMemberAdapter(items, this);
        RecyclerView recyclerView = findViewById(IdRes.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(adapter);
        // The grid starts empty; rows appear when the fetch calls back.
        loadMembers();
    }

    /**
     * Reloads the grid from the team's current member list.
     */
    protected void loadMembers() {
        TeamDataCache.getInstance().fetchTeamMemberList(teamId, (success, members) -> {
            // The callback can arrive after the screen is closing, so the grid is then left alone;
            // a failed fetch keeps the old rows.
            if (!success || members == null || isActivityClosed()) {
                return;
            }
            // Cleared and refilled in place, since the adapter holds this same list.
            items.clear();
            for (TeamMember member : members) {
                // Owner maps to "owner", manager to "admin", anyone else to null;
                // AdvancedTeamMemberActivity treats a null role as removable.
                String role = member.getType() == TeamMemberType.Owner ? "owner"
                        : member.getType() == TeamMemberType.Manager ? "admin" : null;
                items.add(new MemberItem(TeamMemberAdapter.TeamMemberItemTag.NORMAL, teamId, member.getAccount(), role));
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onItemClick(int position, MemberItem item) {
        TeamMember member = TeamDataCache.getInstance().getTeamMember(teamId, item.getAccount());
        // The member is looked up in the cache by the tapped account and returned with RESULT_OK
        // before the screen closes.
        setResult(RESULT_OK, new Intent().putExtra("RESULET_EXTRA_DATA", member));
        finish();
    }
}
