/*
 * Manages recent-contact lists keyed by session id and flags team contacts whose unread messages
 * include Ait messages. setupRecentList builds a SessionHolder, stores it in holders under its
 * session id and wires an adapter, layout manager and click listener onto the RecyclerView.
 * getHolder later finds that holder again. queryRecentContacts posts a recent-contacts query whose
 * callback runs refreshAitStatus on team contacts, and refreshAitStatus reports through the
 * holder's RecentListener. markAitContacts runs the same check but reports to a
 * RecentContactListener. sortRecentContacts orders a list in place.
 */
package com.teldadex.shanghui.service;

import android.app.Activity;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.drop.DropManager;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.teldadex.sdk.uikit.common.ui.recyclerview.manager.FullyLinearLayoutManager;
import com.teldadex.sdk.uikit.recent.AitHelper;
import com.teldadex.sdk.uikit.recent.RecentContactsCallback;
import com.teldadex.sdk.uikit.recent.adapter.RecentContactAdapter;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.QueryDirectionEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RecentContactManager
 */
public class RecentContactManager implements Provider {

    /**
     * Set to true by RecentContactsLoadCallback after a successful query; nothing here resets it.
     */
    boolean loaded;

    /**
     * Per-session bundle of the contact list, its adapter and the listeners, kept in holders so
     * later callbacks can reach them by session id.
     */
    public class SessionHolder {
        public String sessionId;
        /**
         * Starts empty, and the same list object is handed to the adapter, so changes made to it
         * are what the adapter shows.
         */
        public List<RecentContact> contacts;
        public RecentContactsCallback callback;
        public RecentContactAdapter adapter;
        public RecentListener sessionListener;
        public SimpleClickListener<RecentContactAdapter> clickListener;

        public SessionHolder(RecyclerView recyclerView, String sessionId, RecentContactsCallback callback, SimpleClickListener<RecentContactAdapter> clickListener, RecentListener recentListener) {
            this.sessionId = sessionId;
            this.callback = callback;
            this.clickListener = clickListener;
            this.sessionListener = recentListener;
            this.contacts = new ArrayList<>();
        }
    }

    /**
     * Callbacks for one session: onContactsLoaded when a query result arrives, and
     * onSessionChanged when Ait status has been set on a contact.
     */
    public interface RecentListener {
        void onSessionChanged(String sessionId);

        void onContactsLoaded(List<RecentContact> recents, String sessionId);
    }

    /**
     * One holder per session id; registering the same id again replaces the earlier holder.
     */
    private Map<String, SessionHolder> holders = new HashMap<>();

    /**
     * Must run for a session id before queryRecentContacts or refreshAitStatus use it, because
     * both call getHolder(sessionId) and dereference the result. Returns this so calls can be
     * chained.
     */
    public RecentContactManager setupRecentList(Activity activity, RecyclerView recyclerView, String sessionId, RecentContactsCallback callback, SimpleClickListener<RecentContactAdapter> clickListener, RecentListener sessionListener) {
        SessionHolder holder = new SessionHolder(recyclerView, sessionId, callback, clickListener, sessionListener);
        holders.put(sessionId, holder);

        // adapter
        holder.adapter = new RecentContactAdapter(recyclerView, holder.contacts);
        holder.adapter.setCallback(holder.callback);

        // recyclerView
        recyclerView.setAdapter(holder.adapter);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(activity));
        recyclerView.addOnItemTouchListener(holder.clickListener);
        // Turns gesture detection off on this holder's click listener while a drop is in progress
        // and back on when it ends.
        DropManager.getInstance().setDropListener(new DropManager.DropListener() {

            @Override
            public void onDropBegin() {
                holder.clickListener.setShouldDetectGesture(false);
            }

            @Override
            public void onDropEnd() {
                holder.clickListener.setShouldDetectGesture(true);
            }
        });
        return this;
    }

    /**
     * Returns null for a session id that was never registered.
     */
    public SessionHolder getHolder(String sessionId) {
        return holders.get(sessionId);
    }

    /**
     * With delay set, the query starts 250 ms after posting, otherwise as soon as the handler runs
     * it. The results go to RecentContactsLoadCallback for this session id.
     */
    public void queryRecentContacts(Handler handler, boolean delay, String sessionId) {
        handler.postDelayed(() -> {
            UcSTARSDKClient.getService(MsgService.class).queryRecentContacts().setCallback(new RecentContactsLoadCallback(this, sessionId));
        }, delay ? 250L : 0L);
    }

    /**
     * 提取群消息@me状态
     */
    final void refreshAitStatus(final RecentContact recentContact, final String sessionId) {
        if (recentContact == null) {
            return;
        }
        // 只处理群消息
        if (recentContact.getSessionType() != SessionTypeEnum.Team || recentContact.getUnreadCount() <= 0) {
            return;
        }

        // The contact's most recent message is fetched by its id through a call that returns the
        // list directly, and a null or empty result ends the check.
        List<String> uuidList = new ArrayList<>(0x01);
        uuidList.add(recentContact.getRecentMessageId());
        final List<IMMessage> imMessages = UcSTARSDKClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
        if (imMessages == null || imMessages.size() < 0x01) {
            return;
        }

        final IMMessage unreadMsg = imMessages.get(0x00);
        // Asks for unreadCount - 1 messages older than the newest one. With 5 unread, 4 older
        // messages come back, and the newest is put in front of them so all 5 are checked.
        UcSTARSDKClient.getService(MsgService.class).queryMessageListEx(unreadMsg, QueryDirectionEnum.QUERY_OLD, recentContact.getUnreadCount() - 0x01, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        // A non-200 code or a null list leaves the contact's Ait status untouched.
                        if (code != 200 || messages == null) {
                            return;
                        }
                        messages.add(0, unreadMsg);
                        // 这里仅简单的判断是否包含@me
                        Set<IMMessage> aitMsgs = null;
                        // The set is created only on the first hit, so null afterwards means no
                        // Ait message was found.
                        for (IMMessage m : messages) {
                            if (AitHelper.isAitMessage(m)) {
                                if (aitMsgs == null) {
                                    aitMsgs = new HashSet<>();
                                }
                                aitMsgs.add(m);
                            }
                        }
                        if (aitMsgs == null) {
                            return;
                        }
                        AitHelper.setRecentContactAited(recentContact, aitMsgs);

                        // The session's listener is told only when at least one Ait message was
                        // recorded.
                        if (getHolder(sessionId).sessionListener != null) {
                            getHolder(sessionId).sessionListener.onSessionChanged(sessionId);
                        }
                    }
                });
    }

    /**
     * Sorts contacts with time -1 first. Next come contacts whose tag has its lowest bit set, and
     * then the newer time. Example: two contacts with tag 0 and times 100 and 200 give diff -100,
     * which returns 1, so 200 sorts before 100.
     */
    private static Comparator<RecentContact> recentComparator = (o1, o2) -> {
        if (o1.getTime() == -1) {
            return o2.getTime() == -1 ? 0 : -1;
        }
        if (o2.getTime() == -1) {
            return 1;
        }
        long tag = o1.getTag() & 0x0000000000000001L;
        long otherTag = o2.getTag() & 0x0000000000000001L;
        long tagDiff = tag - otherTag;
        if (tagDiff != 0) {
            return tagDiff > 0 ? -1 : 1;
        }
        long diff = o1.getTime() - o2.getTime();
        return diff == 0 ? 0 : (diff > 0 ? -1 : 1);
    };

    /**
     * Sorts the caller's list in place. An empty list returns early, but a null list is not
     * handled.
     */
    public void sortRecentContacts(List<RecentContact> list) {
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, recentComparator);
    }

    static {
        Comparator<RecentContact> comparator = (o1, o2) -> {
            // 时间为-1的排在最前
            if (o1.getTime() == -1L) {
                return -1;
            }
            if (o2.getTime() == -1L) {
                return 1;
            }
            // 再比较tag最低位,最后比较时间
            long sticky = (o1.getTag() & 1L) - (o2.getTag() & 1L);
            if (sticky != 0) {
                return sticky > 0 ? -1 : 1;
            } else {
                long time = o1.getTime() - o2.getTime();
                return time == 0 ? 0 : (time > 0 ? -1 : 1);
            }
        };
    }

    /**
     * Used by markAitContacts, whose only call here is onAitChanged, made after Ait messages are
     * recorded.
     */
    public interface RecentContactListener<T> {
        void onRecentContactsLoaded(List<T> recentContacts, String account);

        void onAitChanged();
    }

    /**
     * Same 250 ms rule as queryRecentContacts, but the result goes to
     * ServiceOnlineContactsCallback with the listener and account.
     */
    public void queryRecentContactsDelayed(Handler handler, boolean delayed, String account, RecentContactListener listener) {
        handler.postDelayed(() -> UcSTARSDKClient.getService(MsgService.class).queryRecentContacts().setCallback(new ServiceOnlineContactsCallback(this, listener, account)), delayed ? 250 : 0);
    }

    /**
     * 根据会话查询群里艾特我的消息
     */
    final void markAitContacts(RecentContact recentContact, RecentContactListener listener) {
        // Only team contacts with at least one unread message go on to the lookup.
        if (recentContact == null || recentContact.getSessionType() != SessionTypeEnum.Team) {
            return;
        }

        if (recentContact.getUnreadCount() <= 0) {
            return;
        }

        List<String> uuids = new ArrayList<>(1);
        uuids.add(recentContact.getRecentMessageId());
        final List<IMMessage> messages = UcSTARSDKClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        if (messages == null || messages.size() < 1) {
            return;
        }

        final IMMessage firstMessage = messages.get(0);
        // Fetches unreadCount - 1 older messages, and the newest is put back in front. With 3
        // unread, 2 older ones plus the newest give 3.
        UcSTARSDKClient.getService(MsgService.class)
                .queryMessageListEx(firstMessage, QueryDirectionEnum.QUERY_OLD, recentContact.getUnreadCount() - 1, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable e) {
                        if (code != 200 || messages == null) {
                            return;
                        }
                        messages.add(0, firstMessage);
                        Set<IMMessage> aitMessages = null;
                        for (IMMessage msg : messages) {
                            if (!AitHelper.isAitMessage(msg)) {
                                continue;
                            }

                            if (aitMessages == null) {
                                aitMessages = new HashSet<>();
                            }
                            aitMessages.add(msg);
                        }

                        if (aitMessages != null) {
                            AitHelper.setRecentContactAited(recentContact, aitMessages);
                            // The listener may be null, in which case the Ait status is still set
                            // on the contact but no one is told.
                            if (listener != null) {
                                listener.onAitChanged();
                            }
                        }
                    }
                });
    }
}
