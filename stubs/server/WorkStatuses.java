// Part of the server replacement (stubs/server): the agents' work statuses.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The work statuses the data file's "workStatuses" offer ("忙碌", "离开"...), each with its details,
 * and the one each account has set; an account that set none is online. Owned by {@link State};
 * every method is synchronized.
 */
public final class WorkStatuses {

    /** A status with its details, or a detail (no details of its own). */
    public static final class Status {
        public String id;
        public String name;
        public List<Status> details = new ArrayList<>();
    }

    /** The status an account has set and the detail of it, "" for none. */
    public record Selection(String statusId, String detailId) {
    }

    private final List<Status> statuses;
    private final Map<String, Selection> selected = new HashMap<>();

    WorkStatuses(List<Status> statuses) {
        this.statuses = statuses;
        for (Status s : statuses) {
            if (s.details == null) {
                s.details = new ArrayList<>();
            }
        }
    }

    /** The statuses offered, in the data file's order. */
    public synchronized List<Status> statuses() {
        return new ArrayList<>(statuses);
    }

    /** The status with the id, or null. */
    public synchronized Status status(String id) {
        for (Status s : statuses) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    /** What the account has set, or null when it is online. */
    public synchronized Selection selection(String account) {
        return selected.get(account);
    }

    /**
     * Sets the account's status and a detail of it ("" for none); an empty status id makes it
     * online again. False for an unknown status or a detail that isn't one of the status's.
     */
    public synchronized boolean set(String account, String statusId, String detailId) {
        if (statusId.isEmpty()) {
            selected.remove(account);
            return true;
        }
        Status s = status(statusId);
        if (s == null) {
            return false;
        }
        if (!detailId.isEmpty() && s.details.stream().noneMatch(d -> d.id.equals(detailId))) {
            return false;
        }
        selected.put(account, new Selection(statusId, detailId));
        return true;
    }
}
