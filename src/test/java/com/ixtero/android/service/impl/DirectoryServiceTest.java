/*
 * Runs user and department lookups on a logged-in SDK. fetchUserInfo returns infos only for
 * accounts the server knows. Walking the department tree, each fetchDepartAndUserList call loads
 * one node's direct children, fires one observer event, and fills the cache that
 * getDepartAndUserList and getUserList read afterwards. The helpers reduce results to names or
 * account sets so that the asserts ignore other fields.
 */
package com.ixtero.android.service.impl;

import static org.junit.Assert.assertEquals;

import com.ixtero.android.SdkTestBase;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.depart.DepartAndUserWraper;
import com.ixtero.android.sdk.depart.DepartService;
import com.ixtero.android.sdk.depart.DepartServiceObserver;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.UserService;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** User infos and the department tree (UserServiceImpl, DepartServiceImpl). */
@RunWith(RobolectricTestRunner.class)
public class DirectoryServiceTest extends SdkTestBase {

    private static DepartService departs() {
        return service(DepartService.class);
    }

    /**
     * Keeps the order of the list, so the asserts below also check sibling order.
     */
    private static List<String> names(List<IxteRoDepartInfo> departs) {
        List<String> names = new ArrayList<>();
        for (IxteRoDepartInfo d : departs) {
            names.add(d.getName());
        }
        return names;
    }

    /**
     * A TreeSet makes user lists compare equal whatever order they arrive in.
     */
    private static Set<String> accounts(List<IxteRoUserInfo> users) {
        Set<String> accounts = new TreeSet<>();
        for (IxteRoUserInfo u : users) {
            accounts.add(u.getAccount());
        }
        return accounts;
    }

    @Test
    public void userInfoOfKnownAccountsIsFetchedWithTheDepartmentPath() {
        login("lina", "lina2024");
        UserService users = service(UserService.class);
        Result<List<IxteRoUserInfo>> r = await(users.fetchUserInfo(Arrays.asList("kefu01", "nobody")));
        assertEquals(200, r.code);
        // Of the two accounts asked for, only the known one comes back.
        assertEquals(1, r.value.size());
        assertEquals("王晓梅", r.value.get(0).getName());
        assertEquals("13800000001", r.value.get(0).getMobile());
        // The path joins department names from the top down with "/".
        assertEquals("总部/客服部", users.getDepartPathByUserId("kefu01"));
    }

    @Test
    public void departmentTreeLoadsOneLevelAtATime() {
        login("liuyang", "ly666666");
        List<DepartAndUserWraper> events = new ArrayList<>();
        Observer<DepartAndUserWraper> observer = events::add;
        // Passing true registers the observer; the finally block unregisters it with false so
        // later tests receive no events.
        service(DepartServiceObserver.class).observeDepartAndUserInfoUpdate(observer, true);
        try {
            // as DepartInfoCache asks for the top level, then a department's children
            departs().fetchDepartAndUserList("0");
            // Each fetch produces exactly one event, so the event count shows when that level has
            // loaded.
            waitFor(() -> events.size() == 1);
            assertEquals(Arrays.asList("总部"), names(events.get(0).departs));
            String top = events.get(0).departs.get(0).getId();
            // The level just fetched can now be read from the cache without waiting.
            assertEquals(Arrays.asList("总部"), names(departs().getDepartAndUserList("0").departs));

            departs().fetchDepartAndUserList(top);
            waitFor(() -> events.size() == 2);
            assertEquals(Arrays.asList("客服部", "销售部"), names(departs().getDepartAndUserList(top).departs));
            // The first child, by the order asserted above, is the department whose users are
            // fetched next.
            String service = departs().getDepartAndUserList(top).departs.get(0).getId();

            departs().fetchDepartAndUserList(service);
            waitFor(() -> events.size() == 3);
            assertEquals(new TreeSet<>(Arrays.asList("kefu01", "kefu02")), accounts(departs().getUserList(service)));
            // The users delivered in the event match those now held in the cache.
            assertEquals(accounts(events.get(2).users), accounts(departs().getUserList(service)));
        } finally {
            service(DepartServiceObserver.class).observeDepartAndUserInfoUpdate(observer, false);
        }
    }
}
