/*
 * Shows the profile of the account passed in the start intent: avatar, name, account, mobile and
 * email. onCreate renders the cached info at once, then requests fresh info and renders again when
 * it arrives. Both renders go through showUserInfo, which uses the account as the name when no
 * info or no name is known.
 */
package com.teldadex.shanghui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.shanghui.R;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

/**
 * 用户资料：头像、名字、帐号、手机和邮箱。先显示缓存的资料，再从服务器取最新的。
 */
public class UserProfileActivity extends UI {

    private String account;

    /**
     * The account travels in the "account" extra, which onCreate reads back.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        setToolBar(R.id.toolbar, new ToolbarOptions());
        account = getIntent().getStringExtra("account");
        ((HeadImageView) findViewById(R.id.head_image)).loadAvatar(account);
        // showUserInfo accepts null, so an account with no cached info still gets its name and
        // account lines.
        showUserInfo(UcUserInfoCache.getInstance().getUserInfo(account));
        UcUserInfoCache.getInstance().requestUserInfo(account, new RequestCallbackWrapper<IxteRoUserInfo>() {
            @Override
            public void onResult(int code, IxteRoUserInfo result, Throwable exception) {
                // A null result leaves the earlier display as it is; a closed activity is skipped
                // so no view is touched after it is gone.
                if (result != null && !isActivityClosed()) {
                    showUserInfo(result);
                }
            }
        });
    }

    private void showUserInfo(IxteRoUserInfo userInfo) {
        // Example: info whose name is "" shows the account id as both title and name.
        String name = userInfo == null || TextUtils.isEmpty(userInfo.getName()) ? account : userInfo.getName();
        setTitle(name);
        ((TextView) findViewById(R.id.user_name)).setText(name);
        ((TextView) findViewById(R.id.user_account)).setText("帐号：" + account);
        // Without info, mobile and email keep what the layout shows; with info, a null field
        // appears as an empty string after its label.
        if (userInfo != null) {
            ((TextView) findViewById(R.id.user_mobile)).setText("手机：" + StringUtils.null2Length0(userInfo.getMobile()));
            ((TextView) findViewById(R.id.user_email)).setText("邮箱：" + StringUtils.null2Length0(userInfo.getEmail()));
        }
    }
}
