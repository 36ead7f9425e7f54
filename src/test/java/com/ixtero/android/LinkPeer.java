/*
 * A second account's connection for tests, made over a raw socket to the test server's link port.
 * Each frame on the wire is a 4-byte length followed by that many packet bytes. A daemon thread
 * reads frames into a shared list. request writes a frame with a new serial and then waits for the
 * reply carrying that serial. push waits for a server packet whose serial is 0 and whose sid/cid
 * match. Waiting goes through SdkTestBase.waitFor, so the main looper keeps running and a match
 * missing after 10 s fails the test.
 */
package com.ixtero.android;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.link.protocol.PacketHead;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.response.handler.ResponseFactory;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.session.request.BaseRequest;
import com.ixtero.android.session.request.LoginRequest;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The other side of a two-account job: another account on its own link, speaking the link
 * protocol with the project's packet, request and response classes.
 */
public final class LinkPeer implements Closeable {

    private final Socket socket;
    private final DataOutputStream out;
    /**
     * Raw frames in arrival order, guarded by this object's monitor: the reader thread adds to it
     * and poll removes from it.
     */
    private final List<byte[]> packets = new ArrayList<>();
    /**
     * Increased before each write, so the first request carries 1; it stays nonzero for 65535
     * requests, which keeps replies apart from pushes, whose serial is 0.
     */
    private short serial;

    private LinkPeer(Socket socket) throws IOException {
        this.socket = socket;
        this.out = new DataOutputStream(socket.getOutputStream());
        // The reader starts at once, so a packet that arrives before anyone waits for it is still
        // queued; as a daemon thread it does not keep the JVM alive.
        Thread reader = new Thread(this::read, "peer-link");
        reader.setDaemon(true);
        reader.start();
    }

    /** Connects to the server replacement and logs the account in as a PC client. */
    public static LinkPeer login(String account, String password) throws IOException {
        LinkPeer peer = new LinkPeer(new Socket("127.0.0.1", SdkTestBase.server.getLinkPort()));
        // the login reply is only checked for its code: its decoder sets this JVM's current role
        short ser = peer.write(new LoginRequest(LoginInfo.createWithToken(account, password, ""), 4));
        PacketHead head = new PacketHead();
        // Only the packet with the login's serial is taken; any push that came earlier stays
        // queued for push().
        head.decodeFrom(peer.take(h -> h.getSer() == ser));
        if (head.getResCode() != 200) {
            peer.close();
            throw new AssertionError("peer login of " + account + " failed: " + head.getResCode());
        }
        return peer;
    }

    /** Sends the request and answers its decoded reply. */
    public Response request(BaseRequest request) throws IOException {
        short ser = write(request);
        return decode(take(h -> h.getSer() == ser));
    }

    /** Waits for the next push of the sid/cid and answers it decoded. */
    @SuppressWarnings("unchecked")
    public <R extends Response> R push(int sid, int cid) {
        return (R) decode(take(h -> h.getSer() == 0 && h.getSid() == sid && h.getCid() == cid));
    }

    private short write(BaseRequest request) throws IOException {
        short ser = ++serial;
        SendPacket packet = new SendPacket();
        // The head carries the request's sid and cid, the new serial, and 200 in its code slot.
        packet.put(new PacketHead(request.getSid(), request.getCid(), ser, (short) 200));
        packet.put(request.marshel().copyBuffer());
        byte[] frame = packet.copyBuffer();
        // Writing under a lock on the stream keeps the length and the body of one frame from
        // interleaving with another thread's frame.
        synchronized (out) {
            out.writeInt(frame.length);
            out.write(frame);
            out.flush();
        }
        return ser;
    }

    /** The first packet received (and not taken yet) whose head matches, its head unread. */
    private RecvPacket take(Predicate<PacketHead> wanted) {
        // A one-slot array, because the lambda passed to waitFor cannot assign a local variable.
        RecvPacket[] found = new RecvPacket[1];
        SdkTestBase.waitFor(() -> (found[0] = poll(wanted)) != null);
        return found[0];
    }

    private synchronized RecvPacket poll(Predicate<PacketHead> wanted) {
        for (Iterator<byte[]> it = packets.iterator(); it.hasNext(); ) {
            byte[] data = it.next();
            PacketHead head = new PacketHead();
            // The head is decoded from its own RecvPacket over the bytes, and a fresh one is
            // returned on a match, so the caller reads from the start, head included.
            head.decodeFrom(new RecvPacket(data));
            if (wanted.test(head)) {
                // Removing the match means a packet is taken only once; packets that don't match
                // stay for later calls.
                it.remove();
                return new RecvPacket(data);
            }
        }
        return null;
    }

    private static Response decode(RecvPacket packet) {
        PacketHead head = new PacketHead();
        head.decodeFrom(packet);
        // The response class is picked from the head's sid/cid through the factory.
        Response response = ResponseFactory.getResFactory(true).newResponse(head);
        response.setHead(head);
        // The body is decoded on success or when packet.length() is positive, so a failed reply
        // with no body carries only its head.
        if (response.isSuccess() || packet.length() > 0) {
            response.unmarshel(packet);
        }
        return response;
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                synchronized (this) {
                    packets.add(data);
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
