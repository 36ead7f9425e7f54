// Part of the server replacement (stubs/server): one message as the server keeps it.
package server;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;

/**
 * A message. On the link it is the MSG map: 1 uuid, 2 session type, 3 from, 4 to, 5 msg type, 6
 * content, 7 server time, 8 attachment JSON, 9 remote extension JSON, 10 push content, 11 config
 * JSON, 12 server message id, 13 sender nick, 14 local extension JSON. Absent texts are null.
 */
public final class Message {

    public static final int P2P = 0;
    public static final int TEAM = 1;
    public static final int SYSTEM = 2;
    public static final int SERVICE_ONLINE = 5;

    public String uuid;
    public int sessionType;
    public String from;
    /** P2P and System: the receiving account; Team: the team id; ServiceOnline: the session id. */
    public String to;
    public String msgType;
    public String content;
    public long time;
    public String attachment;
    public String remoteExtension;
    public String pushContent;
    public String config;
    public long serverId;
    public String fromNick;
    public String localExtension;
    public boolean revoked;

    /** The message a client sent: tags 1-6 and 8-11, 14 of the map. */
    static Message fromMap(FieldUpdateModel m) {
        Message msg = new Message();
        msg.uuid = m.getString(1);
        msg.sessionType = m.getInt(2);
        msg.from = m.getString(3);
        msg.to = m.getString(4);
        msg.msgType = m.getString(5);
        msg.content = m.getString(6);
        msg.attachment = m.getString(8);
        msg.remoteExtension = m.getString(9);
        msg.pushContent = m.getString(10);
        msg.config = m.getString(11);
        msg.localExtension = m.getString(14);
        return msg;
    }

    /** The whole MSG map. */
    FieldUpdateModel toMap() {
        FieldUpdateModel m = revokeMap();
        m.put(6, content);
        m.put(8, attachment);
        m.put(9, remoteExtension);
        m.put(10, pushContent);
        m.put(11, config);
        m.put(12, serverId);
        m.put(13, fromNick);
        m.put(14, localExtension);
        return m;
    }

    /** The map of a revoke push: tags 1-5 and 7. */
    FieldUpdateModel revokeMap() {
        FieldUpdateModel m = new FieldUpdateModel();
        m.put(1, uuid);
        m.put(2, sessionType);
        m.put(3, from);
        m.put(4, to);
        m.put(5, msgType);
        m.put(7, time);
        return m;
    }

    /**
     * The key of the conversation the message belongs to: both accounts of a P2P message (in
     * order), the team, the customer-service session, or the receiver of a System message.
     */
    String sessionKey() {
        return switch (sessionType) {
            case P2P -> "p2p:" + (from.compareTo(to) <= 0 ? from + "|" + to : to + "|" + from);
            case TEAM -> "team:" + to;
            case SERVICE_ONLINE -> "cs:" + to;
            default -> "sys:" + to;
        };
    }

    public Message copy() {
        Message m = new Message();
        m.uuid = uuid;
        m.sessionType = sessionType;
        m.from = from;
        m.to = to;
        m.msgType = msgType;
        m.content = content;
        m.time = time;
        m.attachment = attachment;
        m.remoteExtension = remoteExtension;
        m.pushContent = pushContent;
        m.config = config;
        m.serverId = serverId;
        m.fromNick = fromNick;
        m.localExtension = localExtension;
        m.revoked = revoked;
        return m;
    }
}
