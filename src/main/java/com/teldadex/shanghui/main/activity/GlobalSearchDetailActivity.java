package com.teldadex.shanghui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.teldadex.shanghui.session.search.SearchMessageActivity;
import com.ixtero.android.sdk.search.model.MsgIndexRecord;

/**
 * 全局搜索的聊天记录详情：列出一个会话中含关键字的消息，点击后打开会话并定位到该消息
 */
public class GlobalSearchDetailActivity extends SearchMessageActivity {

    public static void start(Context context, MsgIndexRecord record) {
        Intent intent = buildIntent(context, GlobalSearchDetailActivity.class, record.getSessionId(), record.getSessionType());
        intent.putExtra("keyword", record.getQuery());
        context.startActivity(intent);
    }

    /**
     * An empty search box lists the messages of the keyword searched globally.
     */
    @Override
    protected void load(String keyword) {
        super.load(TextUtils.isEmpty(keyword) ? getIntent().getStringExtra("keyword") : keyword);
    }
}
