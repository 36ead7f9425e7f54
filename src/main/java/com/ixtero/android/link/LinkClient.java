/*
 * One persistent socket to the IM server, shared by the whole process. Connecting, login replies,
 * retries and closing all run on a single worker thread, so they never overlap. A separate reader
 * thread per socket parses frames and passes them to RequestDispatcher. The current loginInfo acts
 * as a token: any step whose info or socket is no longer current drops out, which is how logout or
 * a new login cancels older work.
 */
package com.ixtero.android.link;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.UIBindInfo;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.chatroom.sensitiveword.SensitiveWordHelper;
import com.ixtero.android.core.SessionStore;
import com.ixtero.android.database.DatabaseManager;
import com.ixtero.android.invocation.InvocationTx;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.response.misc.RoleInfoResponse;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.service.impl.SettingsServiceImpl;
import com.ixtero.android.session.OnlineClientInfo;
import com.ixtero.android.session.RequestDispatcher;
import com.ixtero.android.session.callback.ResponseCallback;
import com.ixtero.android.session.request.LoginRequest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The TCP link to the IM server. Each frame is an int length and a packet (head and body). After
 * login the link stays up: when it breaks, the state goes to NET_BROKEN and the client connects and
 * logs in again, waiting 1, 2, 4 … 30 seconds between tries, until logout, a refused login or a
 * kick-out.
 */
public final class LinkClient {

    private static final String TAG = "LinkClient";
    /**
     * 16 MiB (16777216 bytes), the largest frame length the reader accepts.
     */
    private static final int MAX_FRAME = 16 * 1024 * 1024;
    private static final LinkClient INSTANCE = new LinkClient();

    /**
     * One daemon thread, so queued and scheduled tasks run one at a time in order.
     */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "link");
        t.setDaemon(true);
        return t;
    });
    /**
     * Null once logged out, kicked out or refused; otherwise it is the info the retry loop keeps
     * using.
     */
    private volatile LoginInfo loginInfo;
    private volatile Socket socket;
    private volatile DataOutputStream out;
    /**
     * Read and written only on the worker thread. 0 means the next break waits 1 second.
     */
    private int retryDelay;

    private LinkClient() {
    }

    public static LinkClient get() {
        return INSTANCE;
    }

    /**
     * Connects to the server and port of the login info and logs in. The transaction gets code 200
     * and the login info, or the code of the failure (RequestDispatcher.RES_OFFLINE when the server
     * can't be reached).
     */
    public void login(final LoginInfo info, final InvocationTx tx) {
        // Set on the caller's thread before any task is queued, so retries already scheduled for
        // an older login find their info stale and stop.
        loginInfo = info;
        worker.execute(() -> {
            // A fresh login restarts the backoff and drops any old link, failing its pending
            // requests, before connecting.
            retryDelay = 0;
            close();
            connect(info, tx);
        });
    }

    public void logout() {
        end(StatusCode.UNLOGIN);
    }

    /** The server logged this client out (3/1): the link closes for good and the state goes to KICKOUT. */
    public void kickedOut() {
        end(StatusCode.KICKOUT);
    }

    /**
     * loginInfo is cleared at once, which stops any retry in flight. Closing and the status change
     * happen on the worker thread after the queued tasks.
     */
    private void end(StatusCode status) {
        loginInfo = null;
        worker.execute(() -> {
            close();
            UIBindInfo.setStatusCode(status);
        });
    }

    /** Sends one packet; false when there is no link. */
    public boolean write(byte[] packet) {
        // Callable from any thread. The stream is read once into a local so that a concurrent
        // close cannot swap it halfway through the write.
        DataOutputStream o = out;
        if (o == null) {
            return false;
        }
        // The lock on the stream keeps one frame's length and bytes from interleaving with another
        // thread's frame.
        synchronized (o) {
            try {
                o.writeInt(packet.length);
                o.write(packet);
                o.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    private void connect(final LoginInfo info, final InvocationTx tx) {
        // A retry scheduled before logout or before a newer login ends here.
        if (info != loginInfo) {
            return;
        }
        UIBindInfo.setStatusCode(StatusCode.CONNECTING);
        final Socket s = new Socket();
        try {
            // Waits at most 10 seconds for the TCP connect.
            s.connect(new InetSocketAddress(info.getServer(), info.getPort()), 10_000);
            s.setTcpNoDelay(true);
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        } catch (IOException | RuntimeException e) {
            LogWrapper.info(TAG, "connect failed: " + e);
            closeQuietly(s);
            out = null;
            broken(info, tx);
            return;
        }
        socket = s;
        // The reader starts before the login request is sent, so the reply can be read. It keeps
        // its own socket reference so it can later tell whether it is still the current link.
        Thread reader = new Thread(() -> read(s), "link-reader");
        reader.setDaemon(true);
        reader.start();

        if (SDKGlobal.getContext() != null) {
            DatabaseManager.getInstance().open(SDKGlobal.getContext(), info.getAccount());
        }
        UIBindInfo.setStatusCode(StatusCode.LOGINING);
        // The database for this account is opened before the login request goes out.
        RequestDispatcher.get().send(new ResponseCallback(new LoginRequest(info, SDKGlobal.getSDKOption().clientType)) {
            @Override
            public void onResponse(Response response) {
                // The reply may arrive on another thread and is moved back to the worker thread.
                // Its socket is passed along so that a reply for a replaced link can be told
                // apart.
                worker.execute(() -> onLoginReply(info, tx, s, response));
            }
        });
    }

    private void onLoginReply(LoginInfo info, InvocationTx tx, Socket s, Response response) {
        // Drops replies for an older login or an older socket, such as the RES_OFFLINE that
        // close() gives the pending login request.
        if (info != loginInfo || s != socket) {
            return;
        }
        int code = response.getResCode();
        // Success resets the backoff. The transaction is reported only on the first login;
        // reconnects pass null.
        if (code == 200) {
            retryDelay = 0;
            UIBindInfo.setStatusCode(StatusCode.LOGINED);
            List<OnlineClientInfo> others = ((RoleInfoResponse) response).getMembers();
            if (others != null) {
                SessionStore.saveSessions(new ArrayList<>(others));
            }
            if (tx != null) {
                tx.setSuccessResult(info).processResult();
            }
            SensitiveWordHelper.get().startMonitor();
            SettingsServiceImpl.fetchSessionConfigs();
        } else if (code == RequestDispatcher.RES_TIMEOUT || code == RequestDispatcher.RES_OFFLINE) {
            close();
            broken(info, tx);
        } else {
            // Any other code stops retrying for good. Example: 302 gives PWD_ERROR, while 403 or
            // 500 give FORBIDDEN.
            loginInfo = null;
            close();
            SDKGlobal.setErrorCode(code);
            UIBindInfo.setStatusCode(code == 302 ? StatusCode.PWD_ERROR : StatusCode.FORBIDDEN);
            if (tx != null) {
                tx.setResultCode(code).processResult();
            }
        }
    }

    /** The first login reports the failure; a broken logged-in link tries again later. */
    private void broken(LoginInfo info, InvocationTx tx) {
        // A non-null transaction means the first connect from login(), which fails at once without
        // retrying.
        if (tx != null) {
            loginInfo = null;
            UIBindInfo.setStatusCode(StatusCode.UNLOGIN);
            tx.setResultCode(RequestDispatcher.RES_OFFLINE).processResult();
            return;
        }
        // Retries happen only while this info is still the current login.
        if (info != loginInfo) {
            return;
        }
        UIBindInfo.setStatusCode(StatusCode.NET_BROKEN);
        // Doubling capped at 30: the delays run 1, 2, 4, 8, 16, 30, 30 and so on.
        retryDelay = retryDelay == 0 ? 1 : Math.min(retryDelay * 2, 30);
        worker.schedule(() -> connect(info, null), retryDelay, TimeUnit.SECONDS);
    }

    private void read(Socket s) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                int length = in.readInt();
                // A negative or oversized length ends the read loop as though the link had closed.
                if (length < 0 || length > MAX_FRAME) {
                    throw new IOException("bad frame length " + length);
                }
                byte[] packet = new byte[length];
                in.readFully(packet);
                RequestDispatcher.get().onPacket(packet);
            }
        } catch (IOException | RuntimeException e) {
            LogWrapper.info(TAG, "link closed: " + e);
        }
        // The read thread never reconnects by itself; the decision is handed to the worker thread.
        worker.execute(() -> {
            // Only the reader of the current socket triggers a reconnect. A reader whose socket
            // was closed by login, logout or close finds socket changed and does nothing.
            if (s == socket) {
                LoginInfo info = loginInfo;
                close();
                if (info != null) {
                    broken(info, null);
                }
            }
        });
    }

    private void close() {
        Socket s = socket;
        // The fields are cleared before the socket closes, so that the old reader's worker task no
        // longer matches and write() sees no link.
        socket = null;
        out = null;
        closeQuietly(s);
        // Every request still waiting gets RES_OFFLINE, including a pending login request.
        RequestDispatcher.get().failAll(RequestDispatcher.RES_OFFLINE);
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
