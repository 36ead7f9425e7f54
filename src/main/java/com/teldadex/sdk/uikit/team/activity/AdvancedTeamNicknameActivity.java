/*
 * Reuses the field editor with no team id or field in its intent, and replaces save so nothing is
 * sent to TeamService here; the new card text goes back to the caller instead.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.app.Activity;
import android.content.Intent;

import com.teldadex.sdk.uikit.StringResources;

/**
 * 我的群名片：编辑后把新名片放在 "EXTRA_NAME" 中返回（请求码 20），由群资料页提交修改
 */
public class AdvancedTeamNicknameActivity extends TeamPropertySettingActivity {

    public static void start(Activity activity, String nick) {
        Intent intent = new Intent(activity, AdvancedTeamNicknameActivity.class);
        intent.putExtra("EXTRA_TITLE", StringResources.my_team_card);
        intent.putExtra("EXTRA_DATA", nick);
        intent.putExtra("EXTRA_EDITABLE", true);
        activity.startActivityForResult(intent, 20);
    }

    @Override
    protected void save(String value) {
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_NAME", value));
        finish();
    }
}
