/*
 * Opens the shared field editor on the Announcement field, filled with the announcement cached for
 * the team; editable decides whether the text can be changed and saved.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.app.Activity;

import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;

/**
 * 群公告：显示当前公告，群主和管理员可修改
 */
public class AdvancedTeamAnnounceActivity extends TeamPropertySettingActivity {

    /**
     * The team must be in TeamDataCache, as it is once its details screen shows it.
     */
    public static void start(Activity activity, String teamId, boolean editable) {
        String announcement = TeamDataCache.getInstance().getTeamById(teamId).getAnnouncement();
        activity.startActivity(intent(activity, AdvancedTeamAnnounceActivity.class, teamId,
                TeamFieldEnum.Announcement, announcement, editable));
    }
}
