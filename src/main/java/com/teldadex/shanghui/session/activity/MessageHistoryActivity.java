/*
 * Lists the locally stored messages of one session. The intent carries the session id and the int
 * value of its type. onCreate reads them back, sets the title from the display name, connects a
 * RecyclerView to the shared messages list and calls load with no keyword. load queries up to
 * LIMIT messages older than a fresh anchor and refills messages, optionally keeping only those
 * whose text contains a keyword. Subclasses reuse buildIntent, the protected fields and load.
 */
package com.teldadex.shanghui.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.sdk.uikit.recent.binder.ChatHistoryMessageBinder;
import com.teldadex.sdk.uikit.userinfo.UserInfoHelper;
import com.teldadex.shanghui.R;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话的聊天记录，按时间顺序列出本机保存的消息。会话由 "sessionIdRemote" 和 "typeRemote"（SessionTypeEnum 的值）给出。
 */
public class MessageHistoryActivity extends UI {

    /**
     * At most this many messages come back per load; the rest of a longer history is not listed.
     */
    private static final int LIMIT = 1000;

    protected String sessionId;

    protected SessionTypeEnum sessionType;

    protected RecyclerView recyclerView;

    /**
     * The adapter holds this list itself, so load clears and refills it in place; subclasses read
     * it by adapter position.
     */
    protected final List<IMMessage> messages = new ArrayList<>();

    private MultiTypeAdapter adapter;

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        context.startActivity(buildIntent(context, MessageHistoryActivity.class, sessionId, sessionType));
    }

    protected static Intent buildIntent(Context context, Class<?> screen, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("sessionIdRemote", sessionId);
        // The type travels as its int value and is turned back into the enum with typeOfValue.
        intent.putExtra("typeRemote", sessionType.getValue());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_history_activity);
        setToolBar(R.id.toolbar, new ToolbarOptions());
        sessionId = getIntent().getStringExtra("sessionIdRemote");
        // A missing type falls back to P2P.
        sessionType = SessionTypeEnum.typeOfValue(getIntent().getIntExtra("typeRemote", SessionTypeEnum.P2P.getValue()));
        setTitle(UserInfoHelper.getDisplayName(sessionId, sessionType));

        adapter = new MultiTypeAdapter();
        adapter.register(IMMessage.class, new ChatHistoryMessageBinder());
        adapter.setItems(messages);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        load(null);
    }

    /**
     * Lists the session's latest messages, oldest first; with a keyword, only those whose text
     * contains it.
     */
    protected void load(final String keyword) {
        // The anchor serves only as the starting point of the query; it is built for this session
        // and is not sent here.
        IMMessage anchor = MessageBuilder.createTipMessage(sessionId, sessionType);
        UcSTARSDKClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, LIMIT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // The query answers asynchronously, so a result that arrives after the
                        // screen has closed is dropped.
                        if (isActivityClosed()) {
                            return;
                        }
                        // The list is cleared before the code check, so a failed query leaves the
                        // screen empty rather than showing the old result.
                        messages.clear();
                        if (code == 200 && result != null) {
                            for (IMMessage message : result) {
                                // A null or empty keyword keeps every message. Otherwise the match
                                // is case-sensitive and messages without text are left out; for
                                // example, the keyword "Lunch" skips "lunch at noon".
                                if (TextUtils.isEmpty(keyword)
                                        || (message.getContent() != null && message.getContent().contains(keyword))) {
                                    messages.add(message);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
