/*
 * Base for Robolectric tests that run the real SDK against the test server. Before each test it
 * starts the server if it is not running, initializes the SDK with storage under the app's files
 * directory, and stores the server's HTTP address as the auth server URL; after each test it logs
 * out. await turns a future's three callbacks into one Result by running the main looper until a
 * callback has fired. waitFor is the one polling loop that await, LinkPeer and the tests all use.
 */
package com.ixtero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.SDKOptions;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.auth.LoginInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import server.ImServer;

/**
 * Starts the server replacement once, initializes the SDK as the application does, points its
 * server setting at the replacement and logs out after each test.
 */
public abstract class SdkTestBase {

    /**
     * Static and started only once, so every test class in the JVM talks to the same server and
     * sees state left behind by earlier tests.
     */
    protected static ImServer server;

    /** What a future delivered. */
    public static final class Result<T> {
        /**
         * Volatile, so a callback's writes are seen by the waitFor loop whatever thread runs the
         * callback; each callback sets done last, so once done is seen, code, value and exception
         * are already set.
         */
        public volatile boolean done;
        public volatile int code;
        public volatile T value;
        public volatile Throwable exception;
    }

    @Before
    public void setUpSdk() throws Exception {
        // Locking on the class keeps two setUps running at the same time from each starting a
        // server.
        synchronized (SdkTestBase.class) {
            if (server == null) {
                server = ImServer.start(0, 0, Path.of("stubs/server/data.json"));
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        UcSTARSDKClient.initSDKContext(app);
        // the app's own options where its application class made them; the files of each test apart
        SDKOptions options = app.getClass() == Application.class ? new SDKOptions() : SDKGlobal.getSDKOption();
        options.sdkStorageRootPath = app.getFilesDir() + "/ixtero";
        options.sessionReadAck = true;
        UcSTARSDKClient.init(app, null, options);
        // The URL ends in "/", and it points at the server's HTTP port on the loopback address.
        SDKSharedPreferences.getInstance().saveAuthServerUrl("http://127.0.0.1:" + server.getHttpPort() + "/");
    }

    @After
    public void logOut() {
        UcSTARSDKClient.getService(AuthService.class).logout();
        // Idling the main looper lets the work posted by logout run before the next test starts.
        idle();
    }

    protected static <T> T service(Class<T> api) {
        return UcSTARSDKClient.getService(api);
    }

    /** Logs in as the login screen does, with account and password. */
    protected static LoginInfo login(String account, String password) {
        Result<LoginInfo> r = await(service(AuthService.class).loginWithPassword(account, "", password, "{}"));
        if (r.code != 200) {
            throw new AssertionError("login of " + account + " failed: " + r.code);
        }
        return r.value;
    }

    protected static <T> Result<T> await(InvocationFuture<T> future) {
        final Result<T> r = new Result<>();
        future.setCallback(new RequestCallback<T>() {
            @Override
            public void onSuccess(T result) {
                // Success is reported as code 200, a failure as the server's code (LinkTest
                // expects 302 for a wrong password), and an exception as -1000 with the exception
                // kept.
                r.code = 200;
                r.value = result;
                r.done = true;
            }

            @Override
            public void onFailed(int code) {
                r.code = code;
                r.done = true;
            }

            @Override
            public void onException(Throwable exception) {
                r.code = -1000;
                r.exception = exception;
                r.done = true;
            }
        });
        // Fails with "timed out" if no callback fires within 10 s.
        waitFor(() -> r.done);
        return r;
    }

    /** A customer-service call (HTTP, JSON) of the account on its own client, with a token of the server's. */
    protected static JsonObject call(String account, String name, String body) throws IOException {
        URL url = new URL("http://127.0.0.1:" + server.getHttpPort() + "/v2/uccall/imservice/" + name);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Each call gets a fresh token that the server state issues for the account.
        c.setRequestProperty("token", server.state().issueToken(account));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // An HTTP error status makes getInputStream throw IOException; a reply that is not a JSON
        // object makes getAsJsonObject throw.
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Points the logged-in account's HTTP API at a port nobody listens on. */
    protected static void apiOutOfReach() throws IOException {
        int closed;
        // A free port is bound, its number read, and the socket closed at once, so at that moment
        // nothing is listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        SDKSharedPreferences.getInstance().saveApiGatewayUrl("[\"http://127.0.0.1:" + closed + "/\"]");
        ApiGatewayUtils.isChangeUrl = true;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(SdkTestBase::idle, condition);
    }

    /** Takes the step until the condition holds (10 s at most). */
    protected static void waitFor(Runnable step, BooleanSupplier condition) {
        // The deadline is 10 000 ms after the start; the step always runs at least once.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            step.run();
            // The condition is checked before the deadline, so a condition that became true on the
            // last pass still counts as met.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        // Runs the tasks queued on Robolectric's main looper that are due now; SDK callbacks and
        // observer notices reach the test only through this.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
