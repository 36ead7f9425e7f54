package com.teldadex.shanghui.main.activity;

import android.content.Intent;
import android.os.Bundle;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.login.LoginActivity;
import com.teldadex.shanghui.login.LoginStateManager;
import com.teldadex.shanghui.mixpush.PushRegistrar;

/**
 * 设置：后台运行、服务器地址和退出登录
 */
public class SettingsActivity extends UI {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        ToolbarOptions options = new ToolbarOptions();
        options.title = "设置";
        setToolBar(R.id.toolbar, options);

        findViewById(R.id.keep_live_set).setOnClickListener(v -> startActivity(new Intent(this, KeepLiveSettingActivity.class)));
        findViewById(R.id.server_address).setOnClickListener(v -> startActivity(new Intent(this, ShowServiceAddressActivity.class)));
        findViewById(R.id.logout).setOnClickListener(v -> {
            PushRegistrar.unregisterPush(this);
            LoginStateManager.logout();
            LoginActivity.start(this, true);
            finish();
        });
    }
}
