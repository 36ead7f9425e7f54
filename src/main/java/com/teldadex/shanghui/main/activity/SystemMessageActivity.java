package com.teldadex.shanghui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.listview.adapter.HolderAdapterDelegate;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.sdk.uikit.support.adapter.ItemViewHolder;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.main.adapter.ListenerBindingAdapter;
import com.teldadex.shanghui.notification.SystemMessageViewHolder;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.QueryDirectionEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.sdk.team.TeamService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统消息：所有系统会话的消息，新的在前；入群申请可同意或拒绝。进入即视为已读。
 */
public class SystemMessageActivity extends UI implements HolderAdapterDelegate, SystemMessageViewHolder.SystemMessageListener {

    private static final int LIMIT = 100;

    private final List<IMMessage> items = new ArrayList<>();

    private ListenerBindingAdapter adapter;

    private View noDataView;

    private final Observer<List<IMMessage>> receiveObserver = messages -> load();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SystemMessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_list_activity);
        ToolbarOptions options = new ToolbarOptions();
        options.title = "系统消息";
        setToolBar(R.id.toolbar, options);

        noDataView = findViewById(R.id.rl_no_data_parent);
        adapter = new ListenerBindingAdapter(this, items, this, this);
        ((ListView) findViewById(R.id.group_list)).setAdapter(adapter);

        UcSTARSDKClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcSTARSDKClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
    }

    /**
     * Collects the messages of every System session and marks those sessions read.
     */
    private void load() {
        MsgService service = UcSTARSDKClient.getService(MsgService.class);
        service.queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                if (code != 200 || recents == null || isActivityClosed()) {
                    return;
                }
                List<IMMessage> latest = new ArrayList<>();
                for (RecentContact recent : recents) {
                    if (recent.getSessionType() != SessionTypeEnum.System) {
                        continue;
                    }
                    List<IMMessage> found = service.queryMessageListByUuidBlock(Collections.singletonList(recent.getRecentMessageId()));
                    if (found != null && !found.isEmpty()) {
                        latest.add(found.get(0));
                    }
                    if (recent.getUnreadCount() > 0) {
                        service.setChattingAccount(recent.getContactId(), SessionTypeEnum.System);
                    }
                }
                service.setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
                List<IMMessage> messages = new ArrayList<>(latest);
                int[] pending = {latest.size()};
                if (pending[0] == 0) {
                    show(messages);
                }
                for (IMMessage anchor : latest) {
                    service.queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, LIMIT, false)
                            .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                                @Override
                                public void onResult(int code, List<IMMessage> older, Throwable exception) {
                                    if (older != null) {
                                        messages.addAll(older);
                                    }
                                    if (--pending[0] == 0) {
                                        show(messages);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Newest first; a message already shown keeps its shown copy, which holds its handling result.
     */
    private void show(List<IMMessage> messages) {
        if (isActivityClosed()) {
            return;
        }
        Map<String, IMMessage> shown = new HashMap<>();
        for (IMMessage message : items) {
            shown.put(message.getUuid(), message);
        }
        Collections.sort(messages, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        items.clear();
        for (IMMessage message : messages) {
            IMMessage copy = shown.get(message.getUuid());
            items.add(copy != null ? copy : message);
        }
        adapter.notifyDataSetChanged();
        noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAgree(IMMessage message) {
        String teamId = (String) message.getRemoteExtension().get("teamId");
        UcSTARSDKClient.getService(TeamService.class).passApply(teamId, message.getFromAccount())
                .setCallback(new ResultCallback(message, "已同意"));
    }

    @Override
    public void onReject(IMMessage message) {
        String teamId = (String) message.getRemoteExtension().get("teamId");
        UcSTARSDKClient.getService(TeamService.class).rejectApply(teamId, message.getFromAccount(), "")
                .setCallback(new ResultCallback(message, "已拒绝"));
    }

    /**
     * Shows the result on the row once the server took it, or the failure as a toast.
     */
    private class ResultCallback extends RequestCallbackWrapper<Void> {
        private final IMMessage message;
        private final String result;

        ResultCallback(IMMessage message, String result) {
            this.message = message;
            this.result = result;
        }

        @Override
        public void onResult(int code, Void nothing, Throwable exception) {
            if (code != 200) {
                ToastHelper.showText("操作失败：" + code);
                return;
            }
            Map<String, Object> local = message.getLocalExtension() == null
                    ? new HashMap<>() : new HashMap<>(message.getLocalExtension());
            local.put(SystemMessageViewHolder.KEY_RESULT, result);
            message.setLocalExtension(local);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Class<? extends ItemViewHolder> getViewHolderClass(int position) {
        return SystemMessageViewHolder.class;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
