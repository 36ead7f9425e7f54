/*
 * Reuses the member grid and member loading of TeamMemberListActivity and only replaces what a tap
 * does. A removal runs as an async TeamService call, and on success the result is set and the grid
 * reloaded, so the screen stays open on the shorter list.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.team.adapter.TeamMemberAdapter.MemberItem;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.model.TeamMember;

/**
 * 群成员：全部成员的宫格。群主和管理员点击普通成员可将其移出群；
 * 有成员被移出时返回 "EXTRA_DATA" 为 true，群资料页据此重新加载成员。
 */
public class AdvancedTeamMemberActivity extends TeamMemberListActivity {

    /**
     * The caller's requestCode is what its onActivityResult must match to read "EXTRA_DATA".
     */
    public static void start(Activity activity, String teamId, int requestCode) {
        activity.startActivityForResult(intent(activity, AdvancedTeamMemberActivity.class, teamId), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so it replaces the title the base sets.
        setTitle(StringResources.team_member);
    }

    @Override
    public void onItemClick(int position, MemberItem item) {
        // The current account's own member record, from the cache; when it isn't there, taps do
        // nothing.
        TeamMember self = TeamDataCache.getInstance().getTeamMember(teamId, AccountManager.getAccount());
        boolean selfCanRemove = self != null
                && (self.getType() == TeamMemberType.Owner || self.getType() == TeamMemberType.Manager);
        // Only plain members can be removed here; owner and managers carry a role.
        if (!selfCanRemove || item.getRole() != null) {
            return;
        }
        // Nothing is removed until the user confirms.
        DialogHelper.createConfirmDialog(this, null, "确定将该成员移出群吗？", true, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                removeMember(item.getAccount());
            }
        }).show();
    }

    private void removeMember(String account) {
        UcSTARSDKClient.getService(TeamService.class).removeMember(teamId, account).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    // Set on each successful removal; RESULT_OK persists, so the caller still sees
                    // it after a later failed removal.
                    setResult(RESULT_OK, new Intent().putExtra("EXTRA_DATA", true));
                    loadMembers();
                } else {
                    ToastUtils.showShort("移出成员失败");
                }
            }
        });
    }
}
