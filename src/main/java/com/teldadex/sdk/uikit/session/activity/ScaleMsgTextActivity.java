/*
 * Shows a message's text on a screen of its own and closes on any tap. start puts the text in the
 * "content" extra, initView reads it into the text view, and initListener makes a click anywhere
 * on the root view finish the activity.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.StringUtils;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.databinding.ActivityScaleMsgTextBinding;

public class ScaleMsgTextActivity extends BaseUIActivity<ActivityScaleMsgTextBinding> {

    public static void start(Context context, String content) {
        Intent intent = new Intent(context, ScaleMsgTextActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    String content;

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_scale_msg_text;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        content = getIntent().getStringExtra("content");
        // A null content is shown as an empty string.
        getBinding().textContent.setText(StringUtils.null2Length0(content));
    }


    @Override
    protected void initListener() {
        getBinding().getRoot().setOnClickListener(view -> {
            finish();
        });
    }
}
