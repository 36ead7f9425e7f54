/*
 * Shows the stored server IP and port as read-only text on a settings screen, with the toolbar
 * back button closing it.
 */
package com.teldadex.shanghui.main.activity;

import com.blankj.utilcode.util.StringUtils;
import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.databinding.ActivityShowServiceAddressBinding;

/**
 * <p>Description: 服务器<p>
 */

public class ShowServiceAddressActivity extends BaseUIActivity<ActivityShowServiceAddressBinding> {
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        getBinding().toolbar.titleText.setText("服务器设置");
        // null2Length0 turns a missing value into an empty string, so the field shows blank
        // instead of receiving null.
        getBinding().serviceIpText.setText(StringUtils.null2Length0(AccountManager.getServerIp()));
        getBinding().servicePortText.setText(StringUtils.null2Length0(AccountManager.getServerPort()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_service_address;
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.backButton.setOnClickListener(v -> finish());
    }


}
