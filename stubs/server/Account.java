// Part of the server replacement (stubs/server): an account of the IM server.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * One account as the data file holds it. Gson fills the fields by name; State hands out copies.
 */
public final class Account {

    public String account;
    public String password;
    public long uid;
    public String name;
    public String nickname;
    public String avatar;
    public String mobile;
    public String email;
    /** 0 unknown, 1 male, 2 female. */
    public int gender;
    /** "agent" for customer-service staff, "customer" otherwise. */
    public String role;
    /** "1" for a customer-service agent, "0" otherwise. */
    public String bizRole;
    public String domain;
    public int level;
    public int type;
    public List<Long> departments = new ArrayList<>();

    /** The nickname, or the name when there is none. */
    public String displayName() {
        return nickname == null || nickname.isEmpty() ? name : nickname;
    }

    public Account copy() {
        Account a = new Account();
        a.account = account;
        a.password = password;
        a.uid = uid;
        a.name = name;
        a.nickname = nickname;
        a.avatar = avatar;
        a.mobile = mobile;
        a.email = email;
        a.gender = gender;
        a.role = role;
        a.bizRole = bizRole;
        a.domain = domain;
        a.level = level;
        a.type = type;
        a.departments = departments == null ? new ArrayList<>() : new ArrayList<>(departments);
        return a;
    }
}
