/*
 * Hosts a chat session screen whose message list lives in a fragment supplied by a subclass. On
 * creation it inflates the subclass layout, lets the subclass set up its views, reads the peer
 * account, an optional SessionCustomization and extra file paths from the launching intent, and
 * then attaches the fragment. The customization can add icon buttons to the toolbar. Activity
 * results go to both the fragment and the customization, and the fragment may consume a back
 * press.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.SizeUtils;
import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.fragment.MessageFragment;
import com.teldadex.sdk.uikit.support.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessageActivity extends UI {

    /**
     * Filled from the "account" intent extra and handed to each option button's click handler.
     */
    protected String account;

    private SessionCustomization customization;

    public MessageFragment messageFragment;

    /**
     * Replaced in initFromIntent by the "extra_file" string list taken from the intent.
     */
    List<String> extraFiles = new ArrayList<>();

    protected abstract MessageFragment createMessageFragment();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * 在标题栏右侧添加会话自定义的功能按钮
     *
     * @param context   上下文
     * @param buttonSet 功能集
     */
    private void addOptionsButtons(final UI context, List<SessionCustomization.OptionsButton> buttonSet) {
        // With no customization buttons, no action layout is inflated or added.
        if (buttonSet == null || buttonSet.size() == 0) {
            return;
        }
        ViewGroup view = getToolbarContainer();
        // Without a toolbar container there is nowhere to attach the buttons, so the method stops
        // before inflating anything.
        if (view == null){
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // All buttons go into one inflated layout, which is added to the toolbar once,
        // right-aligned and vertically centered.
        LinearLayout actionLayout = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.nim_action_bar_custom_view, null);
        new LinearLayout.LayoutParams(SizeUtils.dp2px(22.0f), SizeUtils.dp2px(22.0f));

        for (final SessionCustomization.OptionsButton button : buttonSet) {
            ImageView buttonView = new ImageView(context);
            buttonView.setImageResource(button.iconId);
            buttonView.setBackgroundResource(DrawableIds.nim_nim_action_bar_button_selector);
            // Each icon gets 10dp of padding on the left and right and none vertically. The shared
            // params give it wrap-content width and the full height of the layout.
            buttonView.setPadding(ScreenUtil.dpToPx(10.0f), 0, ScreenUtil.dpToPx(10.0f), 0);
            buttonView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The account field is read when the button is clicked, not when the button is
                    // created.
                    button.onClick(BaseMessageActivity.this, v, account);
                }
            });
            actionLayout.addView(buttonView, params);
        }
        view.addView(actionLayout, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    private void initFromIntent() {
        account = getIntent().getStringExtra("account");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");//自定义消息界面

        extraFiles = getIntent().getStringArrayListExtra("extra_file");

        if (customization != null) {
            addOptionsButtons(this, customization.buttons);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment gets the result first, then the customization. Either one is skipped while
        // it is null.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // message fragment 的 onBackPressed 需要判断是否拦截
        if (messageFragment == null || !messageFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before initViews runs. initFromIntent comes after initViews
        // because addOptionsButtons adds nothing when no toolbar container is found. The fragment
        // is added last and kept for forwarding results and back presses.
        setContentView(getLayoutId());
        initViews();
        initFromIntent();
        this.messageFragment = (MessageFragment) addFragment(createMessageFragment());//初始化消息列表相关view和数据
    }

}
