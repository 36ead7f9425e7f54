/*
 * Describes one online client session, decoded from a FieldUpdateModel by fromProto and exposed
 * through the OnlineClient getters. Identity rests only on sessionId, so equals and hashCode treat
 * two records with the same session as one client whatever their other fields hold.
 */
package com.ixtero.android.session;

import android.text.TextUtils;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.auth.OnlineClient;

public final class OnlineClientInfo implements OnlineClient {

    /**
     * Each field is read by a numeric tag of the message model. All values are copied into a new
     * instance.
     */
    public static OnlineClientInfo fromProto(FieldUpdateModel model) {
        OnlineClientInfo info = new OnlineClientInfo();
        info.clientType = model.getInteger(3);
        info.os = model.getString(4);
        info.loginTime = model.getLong(109);
        info.clientIp = model.getString(103);
        info.deviceId = model.getString(102);
        info.sessionId = model.getString(13);
        return info;
    }

    private static final long serialVersionUID = 1L;

    private int clientType;

    private String os;

    private long loginTime;

    private String clientIp;

    private String deviceId;

    private String sessionId;

    @Override
    public final int getClientType() {
        return clientType;
    }

    @Override
    public final String getOs() {
        return os;
    }

    @Override
    public final long getLoginTime() {
        return loginTime;
    }

    @Override
    public final String getClientIp() {
        return clientIp;
    }

    public final String getSessionId() {
        return sessionId;
    }

    /**
     * sessionId drives both equals and hashCode. Changing it while the object sits in a hash-based
     * collection leaves it under its old bucket.
     */
    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public final boolean equals(Object o) {
        if (o != null && o instanceof OnlineClientInfo) {
            OnlineClientInfo other = (OnlineClientInfo) o;
            // TextUtils.equals counts two null sessionIds as equal.
            return TextUtils.equals(sessionId, other.sessionId);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // A null sessionId hashes to 0, which matches equals treating two null sessionIds as
        // equal.
        return sessionId == null ? 0 : sessionId.hashCode();
    }
}
