/*
 * Edits one text field of a team: the intent carries team id, field, title resource, current value
 * and editability, and onCreate lays them onto an edit box and a save button. Saving sends the
 * value through TeamService and closes only on success; subclasses can replace save to return the
 * value instead.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;

/**
 * 群资料编辑：显示群的一个字段（名称、介绍、扩展、公告），可编辑时保存后通过 TeamService 修改。
 * 修改结果经群资料变更通知回到群资料页。
 */
public class TeamPropertySettingActivity extends UI {

    /**
     * Read from the intent in onCreate and used by save.
     */
    private String teamId;
    private TeamFieldEnum field;

    public static void start(Activity activity, String teamId, TeamFieldEnum field, String value, boolean editable) {
        activity.startActivity(intent(activity, TeamPropertySettingActivity.class, teamId, field, value, editable));
    }

    /**
     * Shared by start and subclasses so all five extras are set the same way.
     */
    protected static Intent intent(Context context, Class<?> screen, String teamId, TeamFieldEnum field,
                                   String value, boolean editable) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("EXTRA_ID", teamId);
        intent.putExtra("EXTRA_FIELD", field);
        intent.putExtra("EXTRA_TITLE", titleOf(field));
        intent.putExtra("EXTRA_DATA", value);
        intent.putExtra("EXTRA_EDITABLE", editable);
        return intent;
    }

    /**
     * Any other field, null included, gets the extension title.
     */
    private static int titleOf(TeamFieldEnum field) {
        if (field == TeamFieldEnum.Name) {
            return StringResources.team_name;
        } else if (field == TeamFieldEnum.Introduce) {
            return StringResources.team_introduce;
        } else if (field == TeamFieldEnum.Announcement) {
            return StringResources.team_annourcement;
        }
        return StringResources.team_extension;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.team_property_setting_activity);
        setToolBar(IdRes.toolbar, new ToolbarOptions());

        teamId = getIntent().getStringExtra("EXTRA_ID");
        field = (TeamFieldEnum) getIntent().getSerializableExtra("EXTRA_FIELD");
        setTitle(getIntent().getIntExtra("EXTRA_TITLE", 0));
        // A missing extra means read-only.
        boolean editable = getIntent().getBooleanExtra("EXTRA_EDITABLE", false);

        EditText editText = findViewById(IdRes.edit_text);
        editText.setText(getIntent().getStringExtra("EXTRA_DATA"));
        // Disabling stops edits but still shows the value.
        editText.setEnabled(editable);
        View saveButton = findViewById(IdRes.save_button);
        // Hidden rather than unset, so its listener can fire only when editable.
        saveButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        // The text is read at click time, not when the screen opens.
        saveButton.setOnClickListener(v -> save(editText.getText().toString()));
    }

    protected void save(String value) {
        // Uses teamId and field from the intent; the toast and finish run in the callback once the
        // reply arrives.
        UcSTARSDKClient.getService(TeamService.class).updateTeam(teamId, field, value).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    ToastUtils.showShort(StringResources.update_success);
                    finish();
                } else {
                    // On failure the screen stays open with the text, so the user can save again.
                    ToastUtils.showShort(StringResources.update_failed);
                }
            }
        });
    }
}
