/*
 * Inherits every behaviour from NormalTeamInfoActivity; only the screen class the intent names
 * differs, so it is started on its own.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.content.Context;

/**
 * 客户群资料：与讨论组资料相同，显示群名称和成员，可退出该群
 */
public class CustomerTeamInfoActivity extends NormalTeamInfoActivity {

    /**
     * The team must be in TeamDataCache; UiKitHelper.openTeamInfo opens this screen only then.
     */
    public static void start(Context context, String teamId) {
        context.startActivity(intent(context, CustomerTeamInfoActivity.class, teamId));
    }
}
