/*
 * Keeps the current user's role strings in one process-wide instance whose volatile fields make a
 * value set on one thread visible to readers on others. shouldIgnore holds the only logic: it
 * filters customer-team messages by comparing the sender's role with the stored one.
 */
package com.ixtero.android.util;

import android.text.TextUtils;

import com.ixtero.android.sdk.team.constant.TeamTypeEnum;

/**
 * The current user's role, business role and domain, as the server reported them at login.
 */
public final class RoleManagerUtil {

    private static final RoleManagerUtil INSTANCE = new RoleManagerUtil();

    private volatile String role;
    private volatile String bizRole;
    private volatile String domain;

    private RoleManagerUtil() {
    }

    public static RoleManagerUtil getInstance() {
        return INSTANCE;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getBizRole() {
        return bizRole;
    }

    public void setBizRole(String bizRole) {
        this.bizRole = bizRole;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /** Title of the customer-team column. */
    public String showColumnName() {
        return "客户群";
    }

    /**
     * Whether an incoming team message is hidden from me: in a customer team, members of the same
     * role don't see each other's messages, so a message whose sender role is non-empty and equals
     * my own non-empty role is ignored; anything else is not.
     */
    public boolean shouldIgnore(String senderRole, int teamType) {
        // Example: in a customer team, a sender role equal to my role gives true, while an empty
        // sender role or a role not yet set gives false; in every other team type the result is
        // false.
        if (teamType != TeamTypeEnum.Customer.getValue()) {
            return false;
        }
        // role is read once into a local, so both tests see the same value even if setRole runs at
        // the same time.
        String myRole = role;
        return !TextUtils.isEmpty(senderRole) && !TextUtils.isEmpty(myRole) && senderRole.equals(myRole);
    }
}
