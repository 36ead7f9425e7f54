/*
 * Holds a recent session's row: its id and type, the latest message's uuid, content, sender and
 * time, the unread count and an extension map. MessageStore builds it from the recent_session
 * table and saves it back. Within the package, setMessage and setUnreadCount update it. The sticky
 * tag isn't stored; it is looked up in SessionConfigManager on every getTag call.
 */
package com.ixtero.android.message;

import com.ixtero.android.sdk.configure.SessionConfigManager;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;

/**
 * A recent session as MessageStore keeps it. Built empty, it names a session only (uid and type),
 * as for MsgService.deleteRecentServiceOnlineContact.
 */
public class RecentContactImpl implements RecentContact {

    /** Bit of getTag(): the session is sticky (kept on top of the list). */
    public static final long TAG_STICKY = 1L;

    /**
     * The session id, set by setUid.
     */
    private String contactId;

    private SessionTypeEnum sessionType;

    /**
     * The uuid of the latest message, set by setMessage.
     */
    private String recentMessageId;

    private String content;

    private String fromAccount;

    private long time;

    private int unreadCount;

    /**
     * A map is given by every constructor and by setMessage; it is replaced rather than cleared.
     */
    private Map<String, Object> extension;

    public RecentContactImpl() {
        this.extension = new HashMap<>();
    }

    RecentContactImpl(String contactId, SessionTypeEnum sessionType, String recentMessageId, String content,
                      String fromAccount, long time, int unreadCount, Map<String, Object> extension) {
        this.contactId = contactId;
        this.sessionType = sessionType;
        this.recentMessageId = recentMessageId;
        this.content = content;
        this.fromAccount = fromAccount;
        this.time = time;
        this.unreadCount = unreadCount;
        this.extension = extension;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    public void setUid(String uid) {
        this.contactId = uid;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public String getRecentMessageId() {
        return recentMessageId;
    }

    /**
     * The text of the latest message; empty after the session's history was cleared.
     */
    public String getContent() {
        return content;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    /**
     * {@link #TAG_STICKY} when the session's settings make it sticky.
     */
    @Override
    public long getTag() {
        // The null checks cover a contact built empty, which has no id or type; that contact
        // reports 0.
        return contactId != null && sessionType != null
                && SessionConfigManager.get().isSessionSticky(contactId, sessionType) ? TAG_STICKY : 0;
    }

    /**
     * Leaves the unread count unchanged; callers adjust it separately.
     */
    void setMessage(IMMessageImpl msg) {
        this.recentMessageId = msg.getUuid();
        this.content = msg.getContent();
        this.fromAccount = msg.getFromAccount();
        this.time = msg.getTime();
        Map<String, Object> remote = msg.getRemoteExtension();
        // Copies the message's remote extension, so later changes to the message's map don't reach
        // this session.
        this.extension = remote == null ? new HashMap<String, Object>() : new HashMap<>(remote);
    }

    void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
