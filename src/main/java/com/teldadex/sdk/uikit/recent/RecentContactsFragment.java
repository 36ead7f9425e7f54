package com.teldadex.sdk.uikit.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.fragment.TFragment;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.teldadex.sdk.uikit.recent.adapter.RecentContactAdapter;
import com.teldadex.sdk.uikit.userinfo.UserInfoHelper;
import com.teldadex.sdk.uikit.userinfo.UserInfoObservers;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.QueryDirectionEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 最近会话列表：按时间从新到旧，显示未读数，收到、发出或撤回消息以及回到界面时重新加载；缺少资料的联系人取来后重绘。点击条目交给回调按会话类型打开。
 */
public class RecentContactsFragment extends TFragment {

    private final List<RecentContact> items = new ArrayList<>();

    private RecyclerView recyclerView;

    private RecentContactAdapter adapter;

    private RecentContactsCallback callback;

    private final Observer<List<IMMessage>> receiveObserver = messages -> requestMessages(false, false);

    private final Observer<IMMessage> messageObserver = message -> requestMessages(false, false);

    private final UserInfoObservers.UserInfoChangeListener userInfoObserver = accounts -> refresh();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RecentContactAdapter(recyclerView, items);
        adapter.setCallback(callback);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new SimpleClickListener<RecentContactAdapter>() {
            @Override
            public void onItemClick(RecentContactAdapter adapter, View view, int position) {
                if (callback != null) {
                    callback.onItemClick(adapter.getItem(position));
                }
            }

            @Override
            public void onItemLongClick(RecentContactAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(RecentContactAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildLongClick(RecentContactAdapter adapter, View view, int position) {
            }
        });
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerObservers(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // unread counts change while a session is open
        requestMessages(false, false);
    }

    @Override
    public void onDestroy() {
        registerObservers(false);
        super.onDestroy();
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve observe = UcSTARSDKClient.getService(MsgServiceObserve.class);
        observe.observeReceiveMessage(receiveObserver, register);
        observe.observeMsgStatus(messageObserver, register);
        observe.observeRevokeMessage(messageObserver, register);
        if (register) {
            UserInfoHelper.registerObserver(userInfoObserver);
        } else {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
        if (adapter != null) {
            adapter.setCallback(callback);
        }
    }

    public List<RecentContact> getItems() {
        return items;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Which recent sessions this list shows: all of them.
     */
    protected boolean accept(RecentContact recent) {
        return true;
    }

    /**
     * Loads the recent sessions again, 250 ms later when delay is set; clear empties the list
     * first (another account's sessions must not stay while the query runs).
     */
    public void requestMessages(boolean delay, boolean clear) {
        if (clear) {
            clearRecentContacts();
        }
        getHandler().removeCallbacks(loadTask);
        getHandler().postDelayed(loadTask, delay ? 250 : 0);
    }

    private final Runnable loadTask = () -> UcSTARSDKClient.getService(MsgService.class).queryRecentContacts()
            .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                @Override
                public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                    if (code != 200 || recents == null || !isAdded()) {
                        return;
                    }
                    items.clear();
                    List<String> unknown = new ArrayList<>();
                    for (RecentContact recent : recents) {
                        if (accept(recent)) {
                            markAit(recent);
                            items.add(recent);
                            if (recent.getSessionType() == SessionTypeEnum.P2P && UcUserInfoCache.getInstance().getUserInfo(recent.getContactId()) == null) {
                                unknown.add(recent.getContactId());
                            }
                        }
                    }
                    if (!unknown.isEmpty()) {
                        UiKitHelper.setAccountList(unknown);
                    }
                    refresh();
                    if (callback != null) {
                        callback.onRecentContactsLoaded();
                    }
                }
            });

    public void clearRecentContacts() {
        items.clear();
        refresh();
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        int unread = 0;
        for (RecentContact recent : items) {
            unread += recent.getUnreadCount();
        }
        if (callback != null) {
            callback.onUnreadCountChange(unread);
        }
    }

    /**
     * Marks a team session whose unread messages mention me; the mark lives on the loaded item.
     */
    private void markAit(RecentContact recent) {
        if (recent.getSessionType() != SessionTypeEnum.Team || recent.getUnreadCount() <= 0) {
            return;
        }
        MsgService service = UcSTARSDKClient.getService(MsgService.class);
        List<IMMessage> latest = service.queryMessageListByUuidBlock(Collections.singletonList(recent.getRecentMessageId()));
        if (latest == null || latest.isEmpty()) {
            return;
        }
        IMMessage anchor = latest.get(0);
        service.queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, recent.getUnreadCount() - 1, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        if (code != 200 || messages == null) {
                            return;
                        }
                        messages.add(0, anchor);
                        Set<IMMessage> aits = new HashSet<>();
                        for (IMMessage message : messages) {
                            if (AitHelper.isAitMessage(message)) {
                                aits.add(message);
                            }
                        }
                        if (!aits.isEmpty()) {
                            AitHelper.setRecentContactAited(recent, aits);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
}
