// Part of the server replacement (stubs/server): the link side's users and departments (sid 3).
package server;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.packet.SendPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User info and the department tree from the data file.
 * <ul>
 * <li>3/7 a string list of accounts: count + the USER maps of the known ones (at most 256).
 * <li>3/8 {1 pid} ("" or "0" for the top): count + the child departments of pid (DEPART maps with 100 = 1,
 * by priority) and the users directly in it (USER maps with 100 = 0), then the server time (ms).
 * Unknown pid: 404 with no maps and time 0.
 * </ul>
 * USER map: 1 account, 3 name, 4 avatar, 5 sign, 6 gender (0 unknown, 1 male, 2 female), 7 email,
 * 8 birth, 9 mobile, 10 ex, 13 update time, 15 domain, 16 pid (first department), 18 path (the
 * department names from the top joined by "/"). Accounts hold no sign or birth, which go
 * empty, and an empty ex object "{}"; nor bits (14) or priority (17), which are left out and read as 0. DEPART map: 1 id, 2 pid
 * ("" for a top one), 3 name, 4 priority.
 */
final class DirectoryLink {

    /** A reply: its code and body. */
    record Reply(short code, SendPacket body) {
    }

    private static final int MAX_USERS = 256;
    private static final short OK = 200;
    private static final short NOT_FOUND = 404;

    private final State state;

    DirectoryLink(State state) {
        this.state = state;
    }

    /** The reply to a sid 3 request, or null when the cid is none of these. */
    Reply handle(int cid, RecvPacket body) {
        return switch (cid) {
            case 7 -> users(PropertyMapCodec.readStringList(body));
            case 8 -> children(PropertyMapCodec.readProps(body).getString(1));
            default -> null;
        };
    }

    private Reply users(List<String> accounts) {
        Map<Long, Department> departments = departments();
        List<FieldUpdateModel> maps = new ArrayList<>();
        for (String account : accounts) {
            Account a = state.account(account);
            if (a != null && maps.size() < MAX_USERS) {
                maps.add(userMap(a, departments));
            }
        }
        return new Reply(OK, list(maps, null));
    }

    private Reply children(String pid) {
        Map<Long, Department> departments = departments();
        long parent;
        if (pid == null || pid.isEmpty() || pid.trim().equals("0")) {
            parent = 0;
        } else {
            try {
                parent = Long.parseLong(pid.trim());
            } catch (NumberFormatException e) {
                parent = -1;
            }
            if (!departments.containsKey(parent)) {
                return new Reply(NOT_FOUND, list(List.of(), 0L));
            }
        }
        List<Department> subs = new ArrayList<>();
        for (Department d : departments.values()) {
            if (d.pid == parent) {
                subs.add(d);
            }
        }
        subs.sort(Comparator.comparingInt(d -> d.priority));
        List<FieldUpdateModel> maps = new ArrayList<>();
        for (Department d : subs) {
            FieldUpdateModel m = departMap(d);
            m.put(100, 1);
            maps.add(m);
        }
        if (parent != 0) {
            for (Account a : state.accounts()) {
                if (a.departments.contains(parent)) {
                    FieldUpdateModel m = userMap(a, departments);
                    m.put(100, 0);
                    maps.add(m);
                }
            }
        }
        return new Reply(OK, list(maps, System.currentTimeMillis()));
    }

    private Map<Long, Department> departments() {
        Map<Long, Department> map = new HashMap<>();
        for (Department d : state.departments()) {
            map.put(d.id, d);
        }
        return map;
    }

    private FieldUpdateModel userMap(Account a, Map<Long, Department> departments) {
        FieldUpdateModel m = new FieldUpdateModel();
        m.put(1, a.account);
        m.put(3, Protos.nz(a.name));
        m.put(4, Protos.nz(a.avatar));
        m.put(5, "");
        m.put(6, a.gender);
        m.put(7, Protos.nz(a.email));
        m.put(8, "");
        m.put(9, Protos.nz(a.mobile));
        m.put(10, "{}");
        m.put(13, state.dataTime());
        m.put(15, Protos.nz(a.domain));
        if (!a.departments.isEmpty()) {
            long pid = a.departments.get(0);
            m.put(16, pid);
            m.put(18, path(pid, departments));
        } else {
            m.put(16, "");
            m.put(18, "");
        }
        return m;
    }

    private static FieldUpdateModel departMap(Department d) {
        FieldUpdateModel m = new FieldUpdateModel();
        m.put(1, d.id);
        m.put(2, d.pid == 0 ? "" : String.valueOf(d.pid));
        m.put(3, d.name);
        m.put(4, d.priority);
        return m;
    }

    /** The names from the top department down to this one, joined by "/". */
    private static String path(long id, Map<Long, Department> departments) {
        List<String> names = new ArrayList<>();
        Department d = departments.get(id);
        while (d != null && names.size() <= departments.size()) {
            names.add(0, d.name);
            d = departments.get(d.pid);
        }
        return String.join("/", names);
    }

    private static SendPacket list(List<FieldUpdateModel> maps, Long time) {
        SendPacket p = new SendPacket();
        p.putLength(maps.size());
        for (FieldUpdateModel m : maps) {
            p.put(m);
        }
        if (time != null) {
            p.putLong(time);
        }
        return p;
    }
}
