/*
 * Runs a JDK HttpServer on a free loopback port. It answers the first `failures` requests with
 * `failStatus` and every later one with 200 and an empty protobuf message, and it counts each
 * request in `hits`. Tests send requests through OkHttp clients that carry RetryInterceptor, and
 * they read the hit count to see how many tries went out: server errors and refused connections
 * are retried up to executionCount tries, but a 404 is not. One test goes through HttpClient's
 * Retrofit setup to show that the app's own client retries too.
 */
package com.ixtero.android.retrofitnetwork.intercepter;

import static org.junit.Assert.assertEquals;

import com.ixtero.android.retrofitnetwork.HttpClient;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamsReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamsResProto;
import com.ixtero.android.retrofitnetwork.interfaceservice.TeamRetrofitService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class RetryInterceptorTest {

    private HttpServer http;
    /**
     * Atomic because server threads increment it while the test thread reads and resets it.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /** How many requests are answered with failStatus before the server answers 200. */
    private volatile int failures;
    /**
     * Volatile because the test thread writes it and the server's handler threads read it.
     */
    private volatile int failStatus = 503;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which the tests read back through
        // getAddress().getPort().
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            int n = hits.incrementAndGet();
            // A default protobuf message serialises to zero bytes, which is why the code below has
            // an empty-body branch.
            byte[] body = FetchTeamsResProto.FetchTeamsRes.getDefaultInstance().toByteArray();
            // With failures = 1, request 1 fails and request 2 gets 200.
            if (n <= failures) {
                exchange.sendResponseHeaders(failStatus, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
                // For HttpServer a length of -1 means no body, while 0 would mean a chunked body.
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                if (body.length > 0) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
            }
            // Closing the exchange ends the response, including in the failure branch, where no
            // body stream is opened.
            exchange.close();
        });
        http.start();
    }

    @After
    public void stopServer() {
        http.stop(0);
    }

    /**
     * Builds a fresh client whose interceptor waits 10 ms between tries, sends one request and
     * returns the final status code.
     */
    private int call(int executionCount) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor.Builder().executionCount(executionCount).retryInterval(10).build())
                .build();
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + http.getAddress().getPort() + "/v1/team/fetchteams").build();
        // Closing the response releases its connection.
        try (Response response = client.newCall(request).execute()) {
            return response.code();
        }
    }

    @Test
    public void theAppsHttpClientRetriesAServerError() throws IOException {
        failures = 1;
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        TeamRetrofitService api = HttpClient.getInstance().createRetroft(base).create(TeamRetrofitService.class);
        retrofit2.Response<FetchTeamsResProto.FetchTeamsRes> response =
                api.fetchTeams(FetchTeamsReqProto.FetchTeamsReq.newBuilder().setUsername("lina").build()).execute();
        assertEquals(200, response.code());
        // Two hits: the first 503 and the retried request that succeeds.
        assertEquals(2, hits.get());
    }

    @Test
    public void triesStopAtTheCountAndAClientErrorIsNotRetried() throws IOException {
        failures = 10;
        // Ten planned failures outlast the three tries, so the last 503 is returned; three hits
        // show that executionCount counts all tries, not only retries.
        assertEquals(503, call(3));
        assertEquals(3, hits.get());

        hits.set(0);
        failStatus = 404;
        // A 404 comes back after a single hit, with no retry.
        assertEquals(404, call(3));
        assertEquals(1, hits.get());
    }

    @Test
    public void aRefusedConnectionIsRetriedToo() throws IOException {
        int port = http.getAddress().getPort();
        // With the server stopped, the first connection attempt is refused.
        http.stop(0);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor.Builder().executionCount(3).retryInterval(300).build())
                .build();
        // the server comes back while the client waits between tries
        new Thread(() -> {
            try {
                Thread.sleep(100);
                // It binds the same port again; assigning the new server to `http` lets stopServer
                // shut it down.
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                http.createContext("/", exchange -> {
                    exchange.sendResponseHeaders(204, -1);
                    exchange.close();
                });
                http.start();
            } catch (Exception e) {
                // An exception here does not fail the test by itself; the request below would then
                // fail instead.
                throw new RuntimeException(e);
            }
        }).start();
        Request request = new Request.Builder().url("http://127.0.0.1:" + port + "/").build();
        try (Response response = client.newCall(request).execute()) {
            assertEquals(204, response.code());
        }
    }
}
