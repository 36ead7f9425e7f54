/*
 * Checks RoleManagerUtil.shouldIgnore on its shared instance: a sender is ignored only when its
 * role equals the role that was set and the team is of the customer type.
 */
package com.ixtero.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.sdk.team.constant.TeamTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleManagerUtilTest {

    @After
    public void tearDown() {
        // The instance is shared by every test in the run, so the role is cleared after each one;
        // otherwise a role set here would change what later tests see.
        RoleManagerUtil.getInstance().setRole(null);
    }

    @Test
    public void sameRoleInCustomerTeamIsIgnored() {
        RoleManagerUtil roles = RoleManagerUtil.getInstance();
        roles.setRole("customer");
        int customer = TeamTypeEnum.Customer.getValue();
        assertTrue(roles.shouldIgnore("customer", customer));
        assertFalse(roles.shouldIgnore("agent", customer));
        assertFalse(roles.shouldIgnore(null, customer));
        assertFalse(roles.shouldIgnore("customer", TeamTypeEnum.Advanced.getValue()));
        // An empty role that is set and also passed in still does not count as a match, just as
        // null does above.
        roles.setRole("");
        assertFalse(roles.shouldIgnore("", customer));
    }
}
