// Part of the server replacement (stubs/server): a logged-in link as the state sees it.
package server;

import com.ixtero.android.net.protocol.packet.SendPacket;

/**
 * A logged-in link of an account. State keeps these per account; anything that must reach the
 * account's clients pushes through them.
 */
public interface OnlineLink {

    String account();

    /** The link's session id, unique within a server run. */
    String sessionId();

    int clientType();

    String os();

    long loginTime();

    String clientIp();

    /** Empty when the client didn't tell one. */
    String deviceId();

    /** Sends a push (serial 0, code 200) with this body; a closed link drops it. */
    void push(int sid, int cid, SendPacket body);
}
