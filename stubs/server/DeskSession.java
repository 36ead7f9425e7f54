// Part of the server replacement (stubs/server): a customer-service session or waiting entry.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer's session with a queue. It starts waiting (no agent) or open; while open its parties
 * are the customer, the agent and the agents invited into it. An ended one stays with its status.
 */
public final class DeskSession {

    public static final int WAITING = 0;
    public static final int OPEN = 1;
    public static final int ENDED = 2;

    public String id;
    public String queueId;
    public String customer;
    /** The agent in charge; null while waiting. */
    public String agent;
    /** Agents invited into the session besides the one in charge. */
    public List<String> invited = new ArrayList<>();
    public int status;
    /** What the customer asked when starting, delivered to the agent when the session opens. */
    public String content = "";
    public long createTime;
    public long lastChatTime;

    /** Whether the account is the customer, the agent or an invited agent of an open session. */
    public boolean isParty(String account) {
        return status == OPEN && account != null
                && (account.equals(customer) || account.equals(agent) || invited.contains(account));
    }

    /** The customer, the agent (when there is one) and the invited agents. */
    public List<String> parties() {
        List<String> list = new ArrayList<>();
        list.add(customer);
        if (agent != null) {
            list.add(agent);
        }
        list.addAll(invited);
        return list;
    }

    public DeskSession copy() {
        DeskSession s = new DeskSession();
        s.id = id;
        s.queueId = queueId;
        s.customer = customer;
        s.agent = agent;
        s.invited = new ArrayList<>(invited);
        s.status = status;
        s.content = content;
        s.createTime = createTime;
        s.lastChatTime = lastChatTime;
        return s;
    }
}
