// Part of the server replacement (stubs/server): the TCP link side, binary packets.
package server;

import com.ixtero.android.link.protocol.PacketHead;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.packet.SendPacket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The link server on 127.0.0.1: one reader thread per connection, frames of an int length and a
 * packet (PacketHead and body). A reply carries the serial of its request, a push serial 0. Every
 * request but the login (2/2) needs a logged-in link.
 *
 * <p>Session ids are "link-" and a number counted up from 1 in each server run. The login reply's
 * last map holds 110 = the number of the account's online links including the new one, and
 * 111 = the number of the account's friends. After the reply the login pushes the friend list
 * (12/5), the other sessions (2/8), the recent contacts (6/1), when the account set one, its
 * push no-disturb period (4/7), and the messages that arrived while it had no link online (7/6).
 * When an account's first link logs in or its last one goes, every other online account gets a
 * presence push (2/10: one packet, a 2/10 head and {1 account, 2 1 online / 0 offline, 3 session
 * id, 4 client type}).
 * A login kicks out the account's links of the same client type: each gets a logout push (3/1,
 * no body) and is closed.
 *
 * <p>Team requests (sid 8) are {@link TeamLink}'s, messages (7/1, 7/3, 7/13) {@link MessageLink}'s,
 * user info and departments (3/7, 3/8) {@link DirectoryLink}'s.
 */
public final class LinkServer {

    private static final int MAX_FRAME = 16 * 1024 * 1024;
    private static final short OK = 200;
    private static final short BAD_LOGIN = 302;
    private static final short BAD_REQUEST = 400;
    private static final short NOT_LOGGED_IN = 401;
    private static final short NOT_FOUND = 404;

    private final State state;
    private final HttpSide http;
    private final TeamLink teamLink;
    private final MessageLink messageLink;
    private final DirectoryLink directoryLink;
    private final ServerSocket serverSocket;
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private final AtomicLong sessionCounter = new AtomicLong();
    private volatile boolean running = true;

    public LinkServer(State state, HttpSide http, int port) throws IOException {
        this.state = state;
        this.http = http;
        this.messageLink = new MessageLink(state);
        this.teamLink = new TeamLink(state.teams(), messageLink);
        this.directoryLink = new DirectoryLink(state);
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    public void start() {
        Thread acceptor = new Thread(this::accept, "im-server-link");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** The message side, which the HTTP side's customer-service calls send through. */
    MessageLink messageLink() {
        return messageLink;
    }

    /** Pushes one property map to every online link of the account. */
    public void pushTo(String who, int sid, int cid, FieldUpdateModel props) {
        for (OnlineLink link : state.onlineLinks(who)) {
            SendPacket p = new SendPacket();
            p.put(props);
            link.push(sid, cid, p);
        }
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Connection c : connections) {
            c.close();
        }
    }

    private void accept() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                Connection c = new Connection(socket);
                connections.add(c);
                Thread reader = new Thread(c::read, "im-server-link-" + socket.getPort());
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (running) {
                    ImServer.log("link accept failed: " + e);
                }
            }
        }
    }

    private static boolean isTeamCommand(int cid) {
        return cid == 13 || cid == 1 || cid == 2 || cid == 3 || cid == 5 || cid == 6;
    }

    /** One client connection; once logged in, also one of its account's online links. */
    private final class Connection implements OnlineLink {

        private final Socket socket;
        private final DataOutputStream out;
        private final String sessionId = "link-" + sessionCounter.incrementAndGet();
        private volatile String account;
        private volatile int clientType;
        private volatile String os = "";
        private volatile long loginTime;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        void read() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    int length = in.readInt();
                    if (length < 0 || length > MAX_FRAME) {
                        throw new IOException("bad frame length " + length);
                    }
                    byte[] frame = new byte[length];
                    in.readFully(frame);
                    onPacket(new RecvPacket(frame));
                }
            } catch (EOFException e) {
                // the client closed the link
            } catch (IOException | RuntimeException e) {
                if (running && !socket.isClosed()) {
                    ImServer.log("link " + sessionId + " closed: " + e);
                }
            }
            close();
        }

        private void onPacket(RecvPacket packet) {
            PacketHead head = new PacketHead();
            head.decodeFrom(packet);
            int sid = head.getSid();
            int cid = head.getCid();
            if (account == null && !(sid == 2 && cid == 2)) {
                reply(head, NOT_LOGGED_IN, null);
                return;
            }
            try {
                dispatch(head, packet);
            } catch (RuntimeException e) {
                ImServer.log("link " + sessionId + " bad request " + head + ": " + e);
                reply(head, BAD_REQUEST, null);
            }
        }

        private void dispatch(PacketHead head, RecvPacket body) {
            int sid = head.getSid();
            int cid = head.getCid();
            if (sid == 2 && cid == 2) {
                login(head, PropertyMapCodec.readProps(body));
            } else if (sid == 15 && cid == 1) {
                sensitiveWordUrl(head);
            } else if (sid == 6 && cid == 5) {
                nickname(head, PropertyMapCodec.readProps(body));
            } else if (sid == 12 && cid == 3) {
                updateFriend(head, PropertyMapCodec.readProps(body));
            } else if (sid == 4 && cid == 7) {
                setNoDisturb(head, PropertyMapCodec.readProps(body));
            } else if (sid == 8 && isTeamCommand(cid)) {
                TeamLink.Reply r = teamLink.handle(account, cid, PropertyMapCodec.readProps(body));
                reply(head, r.code(), r.body());
            } else if (sid == 7 && (cid == 1 || cid == 3 || cid == 13)) {
                MessageLink.Reply r = messageLink.handle(this, cid, PropertyMapCodec.readProps(body));
                reply(head, r.code(), r.body());
            } else if (sid == 3 && (cid == 7 || cid == 8)) {
                DirectoryLink.Reply r = directoryLink.handle(cid, body);
                reply(head, r.code(), r.body());
            } else {
                ImServer.log("link " + sessionId + " no handler for " + head);
                reply(head, NOT_FOUND, null);
            }
        }

        private void login(PacketHead head, FieldUpdateModel props) {
            String who = props.getString(1);
            if (!state.acceptsLogin(who, props.getString(2))) {
                ImServer.log("link " + sessionId + " login refused for " + who);
                reply(head, BAD_LOGIN, null);
                return;
            }
            if (account != null) {
                logout();
            }
            clientType = props.getInt(3);
            os = props.getString(4) == null ? "" : props.getString(4);
            loginTime = System.currentTimeMillis();
            Account a = state.account(who);
            for (OnlineLink other : state.onlineLinks(who)) {
                if (other != this && other.clientType() == clientType) {
                    ImServer.log("link " + other.sessionId() + " kicked out by " + sessionId);
                    other.push(3, 1, null);
                    ((Connection) other).close();
                }
            }
            account = who;
            List<OnlineLink> others = state.addOnline(this);
            if (others.isEmpty()) {
                pushPresence(who, 1);
            }

            SendPacket role = new SendPacket();
            FieldUpdateModel info = new FieldUpdateModel();
            info.put(0, a.level);
            info.put(2, a.uid);
            info.put(3, a.type);
            info.put(4, a.displayName());
            info.put(5, a.bizRole);
            info.put(6, a.domain);
            info.put(7, a.role);
            role.put(info);
            role.putLength(others.size());
            for (OnlineLink other : others) {
                role.put(clientInfo(other));
            }
            FieldUpdateModel extra = new FieldUpdateModel();
            extra.put(110, others.size() + 1);
            extra.put(111, (int) state.friends(who).stream().filter(Friend::isFriend).count());
            role.put(extra);
            reply(head, OK, role);
            ImServer.log("link " + sessionId + " logged in as " + who);

            push(12, 5, friendList(who));
            pushOtherSessions(who, this);
            push(6, 1, recentContacts(who));
            State.NoDisturb setting = state.noDisturb(who);
            if (setting != null) {
                push(4, 7, noDisturb(setting));
            }
            messageLink.pushKept(this);
        }

        /**
         * Tells every other online account (2/10) that the account came online (1) or went
         * offline (0) through this link.
         */
        private void pushPresence(String who, int presence) {
            FieldUpdateModel m = new FieldUpdateModel();
            m.put(1, who);
            m.put(2, presence);
            m.put(3, sessionId);
            m.put(4, clientType);
            SendPacket item = new SendPacket();
            item.put(new PacketHead((byte) 2, (byte) 10, (short) 0, OK));
            item.put(m);
            SendPacket p = new SendPacket();
            p.putLength(1);
            p.putBytes(item.copyBuffer());
            for (String other : state.onlineAccounts()) {
                if (!other.equals(who)) {
                    for (OnlineLink link : state.onlineLinks(other)) {
                        link.push(2, 10, p);
                    }
                }
            }
        }

        private FieldUpdateModel clientInfo(OnlineLink link) {
            FieldUpdateModel m = new FieldUpdateModel();
            m.put(3, link.clientType());
            m.put(4, link.os());
            m.put(109, link.loginTime());
            m.put(103, link.clientIp());
            m.put(102, link.deviceId());
            m.put(13, link.sessionId());
            return m;
        }

        private SendPacket friendList(String owner) {
            SendPacket p = new SendPacket();
            p.putLong(state.friendVersion(owner));
            List<Friend> list = state.friends(owner);
            p.putLength(list.size());
            for (Friend f : list) {
                FieldUpdateModel m = new FieldUpdateModel();
                m.put(4, f.account);
                m.put(8, f.alias);
                m.put(9, f.type);
                m.put(11, f.extension);
                m.put(12, f.bits);
                m.put(13, f.createTime);
                m.put(14, f.updateTime);
                p.put(m);
            }
            return p;
        }

        private SendPacket recentContacts(String owner) {
            SendPacket p = new SendPacket();
            List<State.RecentContact> list = state.recentContacts(owner);
            p.putLength(list.size());
            for (State.RecentContact c : list) {
                FieldUpdateModel m = new FieldUpdateModel();
                m.put(1, c.avatar());
                m.put(2, c.name());
                m.put(3, c.account());
                m.put(4, c.time());
                p.put(m);
            }
            return p;
        }

        private void sensitiveWordUrl(PacketHead head) {
            FieldUpdateModel m = new FieldUpdateModel();
            m.put(2, http.fileUrl(state.sensitiveWordFile()));
            SendPacket p = new SendPacket();
            p.put(m);
            reply(head, OK, p);
        }

        private void nickname(PacketHead head, FieldUpdateModel props) {
            Account a = state.account(props.getString(1));
            if (a == null) {
                reply(head, NOT_FOUND, null);
                return;
            }
            SendPacket p = new SendPacket();
            p.put(a.displayName());
            reply(head, OK, p);
        }

        private void updateFriend(PacketHead head, FieldUpdateModel props) {
            String bits = props.getString(12);
            boolean done = state.updateFriend(account, props.getString(4), props.getString(8),
                    props.getString(11), bits == null ? null : props.getLong(12));
            reply(head, done ? OK : NOT_FOUND, null);
        }

        /**
         * Stores the account's push no-disturb period {2 open, 3 start hour, 4 start minute, 5 end
         * hour, 6 end minute} and answers it with its time; the account's other links get it
         * pushed. Hours out of 0..23 or minutes out of 0..59 are refused (400) with the stored
         * period, which the decoder reads whatever the code.
         */
        private void setNoDisturb(PacketHead head, FieldUpdateModel props) {
            int sh = props.getInt(3);
            int sm = props.getInt(4);
            int eh = props.getInt(5);
            int em = props.getInt(6);
            if (sh < 0 || sh > 23 || eh < 0 || eh > 23 || sm < 0 || sm > 59 || em < 0 || em > 59) {
                State.NoDisturb stored = state.noDisturb(account);
                reply(head, BAD_REQUEST, noDisturb(stored != null ? stored
                        : new State.NoDisturb(false, 0, 0, 0, 0, 0)));
                return;
            }
            State.NoDisturb setting = new State.NoDisturb(props.getInt(2) == 1, sh, sm, eh, em,
                    System.currentTimeMillis());
            state.setNoDisturb(account, setting);
            reply(head, OK, noDisturb(setting));
            for (OnlineLink link : state.onlineLinks(account)) {
                if (link != this) {
                    link.push(4, 7, noDisturb(setting));
                }
            }
        }

        private SendPacket noDisturb(State.NoDisturb setting) {
            FieldUpdateModel m = new FieldUpdateModel();
            m.put(2, setting.open() ? 1 : 0);
            m.put(3, setting.startHour());
            m.put(4, setting.startMinute());
            m.put(5, setting.endHour());
            m.put(6, setting.endMinute());
            SendPacket p = new SendPacket();
            p.put(m);
            p.putLong(setting.time());
            return p;
        }

        private void reply(PacketHead request, short code, SendPacket body) {
            send(new PacketHead(request.getSid(), request.getCid(), request.getSer(), code), body);
        }

        /** Tells each link of the account the others' sessions; a new link has them in its login reply. */
        private void pushOtherSessions(String who, OnlineLink newLink) {
            List<OnlineLink> links = state.onlineLinks(who);
            for (OnlineLink link : links) {
                if (link == newLink) {
                    continue;
                }
                List<String> others = new ArrayList<>();
                for (OnlineLink other : links) {
                    if (other != link) {
                        others.add(other.sessionId());
                    }
                }
                SendPacket p = new SendPacket();
                PropertyMapCodec.marshalList(p, others);
                link.push(2, 8, p);
            }
        }

        @Override
        public void push(int sid, int cid, SendPacket body) {
            send(new PacketHead((byte) sid, (byte) cid, (short) 0, OK), body);
        }

        private void send(PacketHead head, SendPacket body) {
            SendPacket packet = new SendPacket();
            packet.put(head);
            if (body != null) {
                packet.put(body.copyBuffer());
            }
            byte[] bytes = packet.copyBuffer();
            synchronized (out) {
                try {
                    out.writeInt(bytes.length);
                    out.write(bytes);
                    out.flush();
                } catch (IOException e) {
                    // the reader thread sees the broken link and closes it
                }
            }
        }

        private void logout() {
            String who = account;
            if (who != null && state.removeOnline(this)) {
                pushOtherSessions(who, null);
                if (state.onlineLinks(who).isEmpty()) {
                    pushPresence(who, 0);
                }
            }
            account = null;
        }

        void close() {
            if (!connections.remove(this)) {
                return;
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            logout();
        }

        @Override
        public String account() {
            return account;
        }

        @Override
        public String sessionId() {
            return sessionId;
        }

        @Override
        public int clientType() {
            return clientType;
        }

        @Override
        public String os() {
            return os;
        }

        @Override
        public long loginTime() {
            return loginTime;
        }

        @Override
        public String clientIp() {
            return socket.getInetAddress().getHostAddress();
        }

        @Override
        public String deviceId() {
            return "";
        }
    }
}
