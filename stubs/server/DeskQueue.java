// Part of the server replacement (stubs/server): a customer-service queue of the data file.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer-service queue as the data file's "serviceQueues" hold it. Type -11 is a top-level
 * queue, -1 one under the queue whose id is its pid. Agents take its customers; an agent is free
 * for it with fewer than maxSessions open sessions. Managers may see and take any of its customers
 * as agents do and are told so (the "manager" flag of the waiting list).
 */
public final class DeskQueue {

    public String id;
    public String pid = "";
    public String name = "";
    public String pname = "";
    public int type;
    public int priority;
    public String icon = "";
    public String introduce = "";
    public String announcement = "";
    public String workTime = "";
    public int maxSessions = 1;
    public List<String> agents = new ArrayList<>();
    public List<String> managers = new ArrayList<>();

    public DeskQueue copy() {
        DeskQueue q = new DeskQueue();
        q.id = id;
        q.pid = pid;
        q.name = name;
        q.pname = pname;
        q.type = type;
        q.priority = priority;
        q.icon = icon;
        q.introduce = introduce;
        q.announcement = announcement;
        q.workTime = workTime;
        q.maxSessions = maxSessions;
        q.agents = agents == null ? new ArrayList<>() : new ArrayList<>(agents);
        q.managers = managers == null ? new ArrayList<>() : new ArrayList<>(managers);
        return q;
    }
}
