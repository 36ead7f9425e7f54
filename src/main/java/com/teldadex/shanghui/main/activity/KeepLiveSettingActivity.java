/*
 * A settings screen with two buttons that help the app keep running in the background. One asks
 * the system to exempt the app from battery optimizations, or shows a message dialog if the
 * exemption is already granted. The other opens a maker-specific background-permission page found
 * through KeepLiveUtil. On unknown devices it shows a dialog telling the user to change the
 * permission in the system settings by hand.
 */
package com.teldadex.shanghui.main.activity;

import android.os.Bundle;
import android.view.View;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.shanghui.R;
import com.ixtero.android.sdk.keeplive.KeepLiveUtil;

public class KeepLiveSettingActivity extends UI {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keep_live_set_activity);
        // Uses default toolbar options, so the toolbar keeps the standard setup of the UI base
        // class.
        setToolBar(R.id.toolbar, new ToolbarOptions());

        findViewById(R.id.power_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only requests the exemption when it is not granted yet. Otherwise it shows a
                // dialog saying the permission is already on, instead of opening the request
                // again.
                if (!KeepLiveUtil.getInstance().isIgnoringBatteryOptimizations(KeepLiveSettingActivity.this)) {
                    KeepLiveUtil.getInstance().requestIgnoreBatteryOptimizations(KeepLiveSettingActivity.this);
                } else {
                    DialogHelper.showMessageDialog(KeepLiveSettingActivity.this, null, "您已经开启该项权限", null, true, null);
                }
            }
        });
        findViewById(R.id.background_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The maker checks run in this order and the first match wins, so a device that
                // satisfied two checks would get the earlier one's settings page.
                if (KeepLiveUtil.getInstance().isHuawei()) {
                    KeepLiveUtil.getInstance().goHuaweiSetting(KeepLiveSettingActivity.this);
                } else if (KeepLiveUtil.getInstance().isOPPO()) {
                    KeepLiveUtil.getInstance().goOPPOSetting(KeepLiveSettingActivity.this);
                } else if (KeepLiveUtil.getInstance().isVIVO()) {
                    KeepLiveUtil.getInstance().goVIVOSetting(KeepLiveSettingActivity.this);
                } else if (KeepLiveUtil.getInstance().isXiaomi()) {
                    KeepLiveUtil.getInstance().goXiaomiSetting(KeepLiveSettingActivity.this);
                } else if (KeepLiveUtil.getInstance().isMeizu()) {
                    KeepLiveUtil.getInstance().goMeizuSetting(KeepLiveSettingActivity.this);
                } else if (KeepLiveUtil.getInstance().isSamsung()) {
                    KeepLiveUtil.getInstance().goSamsungSetting(KeepLiveSettingActivity.this);
                } else if (KeepLiveUtil.getInstance().isLeTV()) {
                    KeepLiveUtil.getInstance().goLetvSetting(KeepLiveSettingActivity.this);
                } else {
                    // Reached when none of the seven maker checks match. The dialog gives the
                    // manual settings path in place of a direct page.
                    DialogHelper.showMessageDialog(KeepLiveSettingActivity.this, null, "请您到设置--应用---权限管理,去开启相应权限", null, true, null);
                }
            }
        });
    }
}
