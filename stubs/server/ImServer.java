// Part of the server replacement (stubs/server): starts the link and HTTP sides over one state.
package server;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The IM server replacement: a link server and an HTTP server on 127.0.0.1 sharing one in-memory
 * {@link State} loaded from the data file. Runs inside a test or start JVM through {@link #start},
 * or on its own: {@code java -cp <classes and jars> server.ImServer [linkPort [httpPort [dataFile]]]}
 * (defaults 9100, 9101, stubs/server/data.json; port 0 takes any free port). The work-status calls
 * have their own HTTP side on port 30101, where the app asks for them; it is left out, with a log
 * line, when that port is taken.
 */
public final class ImServer {

    private final State state;
    private final HttpSide http;
    private final LinkServer link;
    private final HttpSide workStatus;

    private ImServer(State state, HttpSide http, LinkServer link, HttpSide workStatus) {
        this.state = state;
        this.http = http;
        this.link = link;
        this.workStatus = workStatus;
    }

    /** Loads the data file and starts its sides; a port of 0 takes any free port (the work status side keeps its fixed one). */
    public static ImServer start(int linkPort, int httpPort, Path dataFile) throws IOException {
        State state = State.load(dataFile);
        HttpSide http = new HttpSide(state, httpPort);
        LinkServer link;
        try {
            link = new LinkServer(state, http, linkPort);
        } catch (IOException e) {
            http.stop();
            throw e;
        }
        AuthApi.register(state, http, link.port());
        TeamApi.register(state, http, link.messageLink());
        FriendApi.register(state, http, link);
        FileApi.register(state, http);
        ConfigApi.register(state, http);
        ServiceApi.register(state, http, link.messageLink());
        http.start();
        link.start();
        return new ImServer(state, http, link, WorkStatusApi.start(state, WorkStatusApi.PORT));
    }

    public int getLinkPort() {
        return link.port();
    }

    public int getHttpPort() {
        return http.port();
    }

    public State state() {
        return state;
    }

    /** The HTTP side, where endpoints are routed. */
    public HttpSide http() {
        return http;
    }

    public void stop() {
        link.stop();
        http.stop();
        if (workStatus != null) {
            workStatus.stop();
        }
    }

    static void log(String message) {
        System.out.println("[im-server] " + message);
    }

    public static void main(String[] args) throws Exception {
        int linkPort = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 9101;
        Path dataFile = Paths.get(args.length > 2 ? args[2] : "stubs/server/data.json");
        ImServer server = start(linkPort, httpPort, dataFile);
        System.out.println("link 127.0.0.1:" + server.getLinkPort());
        System.out.println("http 127.0.0.1:" + server.getHttpPort());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
