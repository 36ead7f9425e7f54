/*
 * Keeps an in-memory list of one session's messages in time order and shows it through an inner
 * adapter that shares that same list. Pages of 20 older messages are queried when the panel opens
 * and whenever the list comes to rest at its top; an anchor keeps pages loading until it is found.
 * Unless recordOnly is set, SDK observers swap in updated messages, record transfer progress and
 * downloaded paths, and drop revoked messages, while ChatHistoryClearHelper empties the list.
 * Every change ends in notifyDataSetChanged, which also recomputes which rows show a time bar.
 */
package com.teldadex.sdk.uikit.session.module.list;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionItem;
import com.teldadex.sdk.uikit.session.audio.AudioMessagePlayer;
import com.teldadex.sdk.uikit.session.filter.SessionContext;
import com.teldadex.sdk.uikit.session.helper.ChatHistoryClearHelper;
import com.teldadex.sdk.uikit.session.helper.RevokeTipHelper;
import com.teldadex.sdk.uikit.session.message.MessageItemFactory;
import com.teldadex.sdk.uikit.support.adapter.BaseListAdapter;
import com.teldadex.sdk.uikit.support.adapter.BaseViewHolder;
import com.teldadex.sdk.uikit.support.adapter.ItemViewHolder;
import com.teldadex.sdk.uikit.support.adapter.ListAdapterDelegate;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.AttachmentProgress;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.QueryDirectionEnum;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 消息列表模块：从本地加载会话的历史消息（滑到顶部时加载更早的），显示收发的新消息、发送状态、附件进度、回执与撤回。
 * 新收到的消息由 MessageFragment 交给 onIncomingMessage。
 */
public class MessageListPanel {

    /**
     * Page size. A page that comes back full means older messages may remain.
     */
    private static final int LOAD_LIMIT = 20;

    // 相隔超过5分钟的消息之间显示时间
    private static final long TIME_DIVIDER_INTERVAL = 5 * 60 * 1000L;

    /**
     * msgId of the message whose time bar is highlighted (the anchor the chat opened at); 0 for none.
     */
    public static long highlightMessageId;

    /**
     * Replaced by each open; its proxy is what the touch listener uses to collapse input.
     */
    private SessionContext container;

    /**
     * Together with sessionType, this decides which incoming messages belong here and which
     * session the first query starts from.
     */
    private String sessionId;

    private SessionTypeEnum sessionType;

    // 打开会话时定位到的消息
    private IMMessage anchor;

    // 只显示记录：不跟随发送状态、附件进度与撤回
    private final boolean recordOnly;

    /**
     * When true, open publishes the anchor's msgId in the static highlightMessageId.
     */
    private final boolean highlightAnchor;

    /**
     * Oldest message first. The adapter is built on this same list object, so it must be changed
     * in place and never reassigned.
     */
    private final List<IMMessage> items = new ArrayList<>();

    /**
     * Uuids of the rows that draw a time bar, rebuilt on every notifyDataSetChanged.
     */
    private final Set<String> timedItems = new HashSet<>();

    /**
     * Transfer fraction per uuid, from 0 to 1, filled by progressObserver.
     */
    private final Map<String, Float> progresses = new HashMap<>();

    /**
     * Local file path per uuid, recorded once a file attachment has finished transferring.
     */
    private final Map<String, String> localPaths = new HashMap<>();

    /** Received messages the message filter held back while their attachment downloads. */
    private final Set<String> heldBack = new HashSet<>();

    private final ListView listView;

    private final MessageAdapter adapter;

    /**
     * Blocks a second scroll-triggered load while a query is still pending.
     */
    private boolean loading;

    /**
     * Becomes false once a page comes back shorter than LOAD_LIMIT, which stops further loads from
     * the top.
     */
    private boolean hasMore = true;

    /**
     * The adapter is set before open, because open starts loading and notifies the adapter.
     * Observers are registered only when messages are followed live.
     */
    public MessageListPanel(SessionContext container, View rootView, IMMessage anchor, boolean recordOnly,
                            boolean highlightAnchor, String sessionId, SessionTypeEnum sessionType) {
        this.recordOnly = recordOnly;
        this.highlightAnchor = highlightAnchor;
        listView = rootView.findViewById(IdRes.messageListView);
        adapter = new MessageAdapter(container.activity);
        listView.setAdapter(adapter);
        // Each row view carries its BaseViewHolder as its tag, and the holder is told when its
        // view is recycled.
        listView.setRecyclerListener(view -> ((BaseViewHolder) view.getTag()).onViewDetached());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when scrolling has stopped with the first row visible and no other
                // load is pending.
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && !loading && hasMore) {
                    loadMessages();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // 点击消息列表时收起输入面板
        listView.setOnTouchListener((v, event) -> {
            this.container.proxy.collapseInput();
            // Returning false lets the list still handle the touch and scroll.
            return false;
        });
        if (!recordOnly) {
            registerObservers(true);
        }
        ChatHistoryClearHelper.getInstance().addListener(clearListener);
        open(container, anchor, sessionId, sessionType);
    }

    /**
     * Shows another session (or the same one at another anchor) in this panel.
     */
    public void reload(SessionContext container, IMMessage anchor) {
        // The session id and type always come from the new container here.
        open(container, anchor, container.account, container.sessionType);
    }

    private void open(SessionContext container, IMMessage anchor, String sessionId, SessionTypeEnum sessionType) {
        this.container = container;
        this.anchor = anchor;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        // For example, with highlighting on and an anchor whose msgId is 42, the value becomes 42.
        // Without highlighting, or with an anchor of another type, it becomes 0.
        highlightMessageId = highlightAnchor && anchor instanceof IMMessageImpl ? ((IMMessageImpl) anchor).getMsgId() : 0;
        reloadMessageList();
    }

    /**
     * Drops what is shown and loads the newest messages again.
     */
    public void reloadMessageList() {
        items.clear();
        // hasMore is reset so the new session can page back again.
        hasMore = true;
        adapter.notifyDataSetChanged();
        loadMessages();
    }

    /**
     * Loads the page of messages older than the first one shown (the newest ones when none is).
     * With an anchor, pages are loaded until it is among them and the list shows it; else the first
     * page shows its newest message.
     */
    private void loadMessages() {
        // Cleared again in the callback, including when the query fails.
        loading = true;
        final boolean first = items.isEmpty();
        // The query runs back in time from the oldest message shown, or from a blank message of
        // this session when the list is empty.
        IMMessage from = items.isEmpty() ? emptyAnchor() : items.get(0);
        UcSTARSDKClient.getService(MsgService.class).queryMessageListEx(from, QueryDirectionEnum.QUERY_OLD, LOAD_LIMIT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        loading = false;
                        if (code != 200 || result == null) {
                            return;
                        }
                        // Counted before hidden messages are removed. For example, 20 results mean
                        // there may be more, while 13 results end paging even if 5 of them are
                        // hidden.
                        hasMore = result.size() == LOAD_LIMIT;
                        List<IMMessage> shown = new ArrayList<>();
                        for (IMMessage message : result) {
                            if (!isHidden(message)) {
                                shown.add(message);
                            }
                        }
                        // Older messages go at the front, which keeps the oldest-first order.
                        items.addAll(0, shown);
                        adapter.notifyDataSetChanged();
                        // Keeps loading page after page until the anchor's uuid is listed. If
                        // paging runs out first, the next branch scrolls nowhere and forgets the
                        // anchor.
                        if (anchor != null && indexOf(anchor.getUuid()) < 0 && hasMore) {
                            loadMessages();
                        } else if (anchor != null) {
                            scrollToMessage(anchor);
                            anchor = null;
                        } else {
                            // 第一页滚到最新一条；更早的消息加在上方时，原来的消息留在原处
                            listView.setSelection(first ? Math.max(items.size() - 1, 0) : shown.size());
                        }
                    }
                });
    }

    // An anchor of time 0 stands for now
    private IMMessage emptyAnchor() {
        IMMessageImpl message = new IMMessageImpl();
        message.setSessionId(sessionId);
        message.setSessionType(sessionType);
        return message;
    }

    private boolean isHidden(IMMessage message) {
        // With no provider set, nothing is hidden.
        return UiKitHelper.getMessageListProvider() != null && UiKitHelper.getMessageListProvider().shouldIgnore(message);
    }

    private boolean isMyMessage(IMMessage message) {
        // Both the session type and the session id must match.
        return message.getSessionType() == sessionType && TextUtils.equals(message.getSessionId(), sessionId);
    }

    /**
     * Linear scan by uuid; returns -1 when the uuid is absent.
     */
    private int indexOf(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getUuid(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Messages of other sessions, hidden ones and those the message filter ignores are left out. A
     * message with the uuid of one shown (such as the tip that replaces a revoked message) takes its
     * place; the list stays in time order.
     */
    public void onIncomingMessage(List<IMMessage> messages) {
        boolean changed = false;
        for (IMMessage message : messages) {
            if (!isMyMessage(message) || isHidden(message)) {
                continue;
            }
            // A message the attachment provider ignores is remembered by uuid, and statusObserver
            // adds it once its attachment has been transferred.
            if (UiKitHelper.getAttachmentProvider() != null && UiKitHelper.getAttachmentProvider().shouldIgnore(message)) {
                heldBack.add(message.getUuid());
                continue;
            }
            int index = indexOf(message.getUuid());
            if (index >= 0) {
                // Replacing in place keeps a uuid from appearing twice.
                items.set(index, message);
            } else {
                items.add(message);
            }
            changed = true;
        }
        if (changed) {
            // Sorting only happens when something changed. The sort is stable, so messages with
            // equal times keep their current order.
            Collections.sort(items, (a, b) -> Long.compare(a.getTime(), b.getTime()));
            adapter.notifyDataSetChanged();
        }
    }

    public void onMessageSent(IMMessage message) {
        // Goes through the same filters, so a hidden or held-back sent message is not listed and
        // the scroll then finds nothing.
        onIncomingMessage(Collections.singletonList(message));
        scrollToMessage(message);
    }

    public void scrollToMessage(IMMessage message) {
        int index = indexOf(message.getUuid());
        if (index >= 0) {
            listView.setSelection(index);
        }
    }

    public void clearMessageList() {
        items.clear();
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    // 重新绘制各行，如收到回执后的已读状态
    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Screens the rows open (DING and broadcast details) may change what the rows show.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        refreshMessageList();
    }

    /**
     * The list holds no state that the back key closes.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onResume() {
        refreshMessageList();
    }

    public void onPause() {
        // Stops any voice message that is playing when the screen leaves the foreground.
        AudioMessagePlayer.getInstance(container.activity).stop();
    }

    public void onDestroy() {
        // Unregisters only what the constructor registered.
        if (!recordOnly) {
            registerObservers(false);
        }
        ChatHistoryClearHelper.getInstance().removeListener(clearListener);
        // The field is static, so it is cleared here or the next chat screen would still highlight
        // the old message.
        highlightMessageId = 0;
    }

    /**
     * backgroundUri (file, content or resource uri) wins over backgroundColor; 0 keeps the
     * layout's background.
     */
    public void setChattingBackground(String backgroundUri, int backgroundColor) {
        if (!TextUtils.isEmpty(backgroundUri)) {
            // A uri that parses and opens is decoded into a drawable and the stream is closed
            // afterwards. On an IOException the background stays as it was.
            try (InputStream in = container.activity.getContentResolver().openInputStream(Uri.parse(backgroundUri))) {
                listView.setBackground(Drawable.createFromStream(in, backgroundUri));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (backgroundColor != 0) {
            listView.setBackgroundColor(backgroundColor);
        }
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = UcSTARSDKClient.getService(MsgServiceObserve.class);
        // The same observer objects are passed with true or false, so unregistering removes
        // exactly what was registered.
        service.observeMsgStatus(statusObserver, register);
        service.observeAttachmentProgress(progressObserver, register);
        service.observeRevokeMessage(revokeObserver, register);
    }

    // 发送状态或附件状态变化：换成带新状态的消息；过滤器挡下的消息在附件下载完成后显示
    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            int index = indexOf(message.getUuid());
            if (index < 0) {
                // An unlisted message is added only when its attachment has transferred and it was
                // held back. The remove succeeds only once, so the message is added only once.
                if (message.getAttachStatus() == AttachStatusEnum.transferred && heldBack.remove(message.getUuid())) {
                    onIncomingMessage(Collections.singletonList(message));
                }
                return;
            }
            // The stored message is swapped for the one carrying the new status.
            items.set(index, message);
            if (message.getAttachStatus() == AttachStatusEnum.transferred && message.getAttachment() instanceof FileAttachment) {
                // Once a file attachment has transferred, its local path becomes available to rows
                // through getLocalPath.
                localPaths.put(message.getUuid(), ((FileAttachment) message.getAttachment()).getPath());
            }
            adapter.notifyDataSetChanged();
        }
    };

    private final Observer<AttachmentProgress> progressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress progress) {
            // Progress for messages that are not listed is dropped.
            if (indexOf(progress.getUuid()) < 0) {
                return;
            }
            // For example, 512 transferred of 2048 stores 0.25, and a total of 0 stores 0.
            progresses.put(progress.getUuid(), progress.getTotal() > 0 ? (float) progress.getTransferred() / progress.getTotal() : 0f);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * A revoked message leaves the list; the revoke tip stored for it (RevokeTipHelper) comes
     * through onIncomingMessage. A tip already in its place stays.
     */
    private final Observer<IMMessage> revokeObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // A null event is treated as not found.
            int index = message == null ? -1 : indexOf(message.getUuid());
            // If a tip already holds this uuid, the revoke event leaves it in place.
            if (index >= 0 && items.get(index).getMsgType() != MsgTypeEnum.tip) {
                items.remove(index);
                adapter.notifyDataSetChanged();
            }
        }
    };

    private final ChatHistoryClearHelper.ClearListener clearListener = new ChatHistoryClearHelper.ClearListener() {
        @Override
        public void onCleared(String clearedSessionId) {
            // Clears triggered for other sessions are ignored.
            if (TextUtils.equals(clearedSessionId, sessionId)) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    private final MessageListAdapterHost.MessageClickListener clickListener = new MessageListAdapterHost.MessageClickListener() {
        /**
         * A failed send is sent again; otherwise the attachment is fetched (again).
         */
        @Override
        public void onMessageClick(IMMessage message) {
            MsgService service = UcSTARSDKClient.getService(MsgService.class);
            // Only a failed outgoing message is sent again; any other message has its attachment
            // downloaded.
            if (message.getDirect() == MsgDirectionEnum.Out && message.getStatus() == MsgStatusEnum.fail) {
                service.sendMessage(message, true);
                adapter.notifyDataSetChanged();
            } else {
                service.downloadAttachment(message, false);
            }
        }

        /**
         * Menu of the message: copy for text, revoke for a message this account sent.
         */
        @Override
        public void onItemLongClick(View clickView, View itemView, final IMMessage message) {
            List<ActionItem> actions = new ArrayList<>();
            // Only text messages can be copied.
            if (message.getMsgType() == MsgTypeEnum.text) {
                actions.add(new ActionItem(0, "复制"));
            }
            // Only successfully sent outgoing messages can be revoked.
            if (message.getDirect() == MsgDirectionEnum.Out && message.getStatus() == MsgStatusEnum.success) {
                actions.add(new ActionItem(0, "撤回"));
            }
            if (actions.isEmpty()) {
                // With no applicable action, no menu opens.
                return;
            }
            final ActionDialog[] dialog = new ActionDialog[1];
            // The one-slot array lets the click handler dismiss the dialog that it was passed
            // into.
            dialog[0] = new ActionDialog(container.activity, actions, (position, item) -> {
                dialog[0].dismiss();
                // The item is chosen by its title, and since there are only two items, anything
                // that is not copy means revoke.
                if ("复制".equals(item.title)) {
                    ClipboardManager clipboard = (ClipboardManager) container.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getContent()));
                } else {
                    revoke(message);
                }
            });
            dialog[0].show();
        }
    };

    private void revoke(final IMMessage message) {
        UcSTARSDKClient.getService(MsgService.class).revokeMessage(message).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    // On success the revoke tip is saved for the message; on failure a toast is
                    // shown and the list is left unchanged.
                    RevokeTipHelper.getInstance().saveRevokeTip(message);
                } else {
                    ToastHelper.showError("撤回失败");
                }
            }
        });
    }

    /**
     * Rows come from MessageItemFactory by message type; the tip class, when one is set, comes on
     * top of the factory's count.
     */
    private class MessageAdapter extends BaseListAdapter<IMMessage> implements MessageListAdapterHost {

        MessageAdapter(Context context) {
            // The panel's own items list is passed in, so the adapter and the panel share one
            // list.
            super(context, MessageListPanel.this.items, new ListAdapterDelegate() {
                @Override
                public int getViewTypeCount() {
                    // The count must cover every class that getViewHolderClass can return,
                    // including the extra tip class.
                    return MessageItemFactory.getTypeCount() + 1;
                }

                @Override
                public Class<? extends ItemViewHolder> getViewHolderClass(int position) {
                    return MessageItemFactory.getViewClass(MessageListPanel.this.items.get(position));
                }

                @Override
                public boolean isEnabled(int position) {
                    // No row is clickable as a list item; taps and long presses go through
                    // MessageClickListener.
                    return false;
                }
            });
        }

        @Override
        public void notifyDataSetChanged() {
            timedItems.clear();
            long lastTime = 0;
            for (IMMessage message : MessageListPanel.this.items) {
                // The first message always gets a time bar. Each later message is measured against
                // the last one that got a bar, not against its neighbour. For example, at minutes
                // 0, 3, 6 and 12, bars go on 0, 6 and 12.
                if (timedItems.isEmpty() || message.getTime() - lastTime >= TIME_DIVIDER_INTERVAL) {
                    timedItems.add(message.getUuid());
                    lastTime = message.getTime();
                }
            }
            super.notifyDataSetChanged();
        }

        @Override
        public MessageClickListener getMessageClickListener() {
            return clickListener;
        }

        @Override
        public boolean shouldShowTimeDivider(IMMessage message) {
            return timedItems.contains(message.getUuid());
        }

        @Override
        public float getProgress(IMMessage message) {
            Float progress = progresses.get(message.getUuid());
            // Messages with no recorded progress report 0.
            return progress != null ? progress : 0f;
        }

        @Override
        public String getLocalPath(String uuid) {
            return localPaths.get(uuid);
        }
    }
}
