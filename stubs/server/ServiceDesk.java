// Part of the server replacement (stubs/server): customer-service queues, sessions, waiting lists.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The customer-service part of the state, owned by {@link State}. Every method is synchronized and
 * hands out copies. Operations answer a {@link Result}: 0 success, 8006 queued (no free agent),
 * 8004 the customer is served by another queue, 400 bad request, 403 not allowed, 404 no such
 * queue, session or account.
 *
 * <p>An agent is free for a queue when it has a link online and fewer open sessions (as the agent
 * in charge) than the queue's maxSessions. Starting a session gives it to the free agent with the
 * fewest open sessions; with none free the customer waits until an agent of the queue takes it.
 * Ending a session frees its agent but assigns nobody.
 */
public final class ServiceDesk {

    public static final int OK = 0;
    public static final int QUEUED = 8006;
    public static final int OTHER_SERVICE = 8004;
    public static final int BAD_REQUEST = 400;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;

    /** A code and, on success (and for 8006), the session. */
    public record Result(int code, DeskSession session) {

        public boolean ok() {
            return code == OK;
        }
    }

    /** The waiting and chatting customers an agent sees, and whether it manages one of its queues. */
    public record Customers(List<DeskSession> sessions, boolean manager) {
    }

    private final Map<String, DeskQueue> queues = new LinkedHashMap<>();
    private final Map<String, DeskSession> sessions = new LinkedHashMap<>();
    private final Predicate<String> online;
    private final Predicate<String> accountExists;
    private long nextId = 1;

    ServiceDesk(List<DeskQueue> queues, Predicate<String> online, Predicate<String> accountExists) {
        for (DeskQueue q : queues) {
            DeskQueue copy = q.copy();
            copy.maxSessions = q.maxSessions <= 0 ? 1 : q.maxSessions;
            this.queues.put(q.id, copy);
        }
        this.online = online;
        this.accountExists = accountExists;
    }

    public synchronized List<DeskQueue> queues() {
        List<DeskQueue> list = new ArrayList<>();
        for (DeskQueue q : queues.values()) {
            list.add(q.copy());
        }
        return list;
    }

    /** The session or waiting entry, ended ones included; null when there is none. */
    public synchronized DeskSession session(String id) {
        DeskSession s = id == null ? null : sessions.get(id);
        return s == null ? null : s.copy();
    }

    /** Whether the account is an agent of any queue. */
    public synchronized boolean isAgent(String account) {
        for (DeskQueue q : queues.values()) {
            if (q.agents.contains(account)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The customer asks the queue for a session. An open session of the customer with the queue
     * is answered as it is; an open session with another queue is answered 8004 with that session;
     * else a waiting one (or a new one) gets a free agent if there is one (0), else it waits
     * (8006). Unknown queue 404.
     */
    public synchronized Result start(String customer, String queueId, String content) {
        DeskQueue q = queueId == null ? null : queues.get(queueId);
        if (q == null) {
            return new Result(NOT_FOUND, null);
        }
        DeskSession s = null;
        DeskSession other = null;
        for (DeskSession e : sessions.values()) {
            if (e.customer.equals(customer) && e.queueId.equals(queueId) && e.status != DeskSession.ENDED) {
                s = e;
            } else if (e.customer.equals(customer) && e.status == DeskSession.OPEN) {
                other = e;
            }
        }
        if (s != null && s.status == DeskSession.OPEN) {
            return new Result(OK, s.copy());
        }
        if (other != null) {
            return new Result(OTHER_SERVICE, other.copy());
        }
        long now = System.currentTimeMillis();
        if (s == null) {
            s = new DeskSession();
            s.id = "cs" + nextId++;
            s.queueId = queueId;
            s.customer = customer;
            s.status = DeskSession.WAITING;
            s.createTime = now;
            s.lastChatTime = now;
            sessions.put(s.id, s);
        }
        if (content != null && !content.isEmpty()) {
            s.content = content;
        }
        String agent = freeAgent(q, customer);
        if (agent == null) {
            return new Result(QUEUED, s.copy());
        }
        s.agent = agent;
        s.status = DeskSession.OPEN;
        s.lastChatTime = now;
        return new Result(OK, s.copy());
    }

    private String freeAgent(DeskQueue q, String customer) {
        String best = null;
        int bestCount = Integer.MAX_VALUE;
        for (String agent : q.agents) {
            if (agent.equals(customer) || !online.test(agent)) {
                continue;
            }
            int count = openCount(agent);
            if (count < q.maxSessions && count < bestCount) {
                best = agent;
                bestCount = count;
            }
        }
        return best;
    }

    private int openCount(String agent) {
        int count = 0;
        for (DeskSession s : sessions.values()) {
            if (s.status == DeskSession.OPEN && agent.equals(s.agent)) {
                count++;
            }
        }
        return count;
    }

    /** A party of an open session, or the customer of a waiting one, ends it. */
    public synchronized Result stop(String actor, String sessionId) {
        DeskSession s = sessionId == null ? null : sessions.get(sessionId);
        if (s == null || s.status == DeskSession.ENDED) {
            return new Result(NOT_FOUND, null);
        }
        if (!s.isParty(actor) && !actor.equals(s.customer)) {
            return new Result(FORBIDDEN, null);
        }
        s.status = DeskSession.ENDED;
        return new Result(OK, s.copy());
    }

    /**
     * The customers waiting for the agent's queues, oldest first, and with all the open sessions
     * of those queues too; from start, at most limit of them (0 for no limit).
     */
    public synchronized Customers customers(String agent, boolean all, int start, int limit) {
        List<DeskSession> list = new ArrayList<>();
        boolean manager = false;
        for (DeskQueue q : queues.values()) {
            manager |= q.managers.contains(agent);
        }
        for (DeskSession s : sessions.values()) {
            DeskQueue q = queues.get(s.queueId);
            boolean mine = q.agents.contains(agent) || q.managers.contains(agent);
            if (mine && (s.status == DeskSession.WAITING || all && s.status == DeskSession.OPEN)) {
                list.add(s.copy());
            }
        }
        int from = Math.min(Math.max(start, 0), list.size());
        int to = limit > 0 ? Math.min(list.size(), from + limit) : list.size();
        return new Customers(new ArrayList<>(list.subList(from, to)), manager);
    }

    /** An agent of the queue takes a waiting customer: the session opens with it. */
    public synchronized Result take(String agent, String sessionId) {
        DeskSession s = sessionId == null ? null : sessions.get(sessionId);
        if (s == null || s.status != DeskSession.WAITING) {
            return new Result(NOT_FOUND, null);
        }
        if (!mayServe(agent, s)) {
            return new Result(FORBIDDEN, null);
        }
        s.agent = agent;
        s.status = DeskSession.OPEN;
        s.lastChatTime = System.currentTimeMillis();
        return new Result(OK, s.copy());
    }

    /** An agent of the queue takes an open session over: it becomes the agent in charge. */
    public synchronized Result takeOver(String agent, String sessionId) {
        DeskSession s = openSession(sessionId);
        if (s == null) {
            return new Result(NOT_FOUND, null);
        }
        if (!mayServe(agent, s)) {
            return new Result(FORBIDDEN, null);
        }
        s.invited.remove(agent);
        s.agent = agent;
        return new Result(OK, s.copy());
    }

    /** An invited agent leaves the session. */
    public synchronized Result quit(String agent, String sessionId) {
        DeskSession s = openSession(sessionId);
        if (s == null) {
            return new Result(NOT_FOUND, null);
        }
        if (!s.invited.remove(agent)) {
            return new Result(FORBIDDEN, null);
        }
        return new Result(OK, s.copy());
    }

    /** An agent of the session invites another agent into it. */
    public synchronized Result invite(String from, String to, String sessionId) {
        DeskSession s = openSession(sessionId);
        Result refused = checkCooperation(s, from, to);
        if (refused != null) {
            return refused;
        }
        s.invited.add(to);
        return new Result(OK, s.copy());
    }

    /** The agent in charge hands the session to another agent, and leaves it. */
    public synchronized Result transfer(String from, String to, String sessionId) {
        DeskSession s = openSession(sessionId);
        Result refused = checkCooperation(s, from, to);
        if (refused != null) {
            return refused;
        }
        if (!from.equals(s.agent)) {
            return new Result(FORBIDDEN, null);
        }
        s.agent = to;
        return new Result(OK, s.copy());
    }

    private Result checkCooperation(DeskSession s, String from, String to) {
        if (s == null || to == null || !accountExists.test(to)) {
            return new Result(NOT_FOUND, null);
        }
        if (!from.equals(s.agent) && !s.invited.contains(from)) {
            return new Result(FORBIDDEN, null);
        }
        if (!isAgent(to)) {
            return new Result(FORBIDDEN, null);
        }
        if (s.isParty(to)) {
            return new Result(BAD_REQUEST, null);
        }
        return null;
    }

    /** Notes a message of the open session at the time (ms). */
    public synchronized void noteMessage(String sessionId, long time) {
        DeskSession s = openSession(sessionId);
        if (s != null) {
            s.lastChatTime = Math.max(s.lastChatTime, time);
        }
    }

    private DeskSession openSession(String id) {
        DeskSession s = id == null ? null : sessions.get(id);
        return s != null && s.status == DeskSession.OPEN ? s : null;
    }

    /** Whether the account is an agent or manager of the session's queue, and not its customer. */
    private boolean mayServe(String account, DeskSession s) {
        DeskQueue q = queues.get(s.queueId);
        return (q.agents.contains(account) || q.managers.contains(account)) && !account.equals(s.customer);
    }
}
