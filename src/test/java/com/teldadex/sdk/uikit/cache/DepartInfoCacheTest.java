/*
 * Logs in against the server and walks the department tree through the DepartInfoCache singleton.
 * It loads the roots, then department "1", then department "2". It then checks the users and the
 * department path the cache holds, and the same path as UserService reports it for one of those
 * users. Each load completes later, so every step waits for the cache or the listener to show the
 * previous result.
 */
package com.teldadex.sdk.uikit.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.SdkTestBase;
import com.ixtero.android.sdk.depart.DepartAndUserWraper;
import com.ixtero.android.sdk.uinfo.UserService;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DepartInfoCacheTest extends SdkTestBase {

    @Test
    public void loadsADepartmentAndItsUsersFromTheServer() {
        login("zhangwei", "zw123456");
        DepartInfoCache cache = DepartInfoCache.getInstance();
        // Observation is turned on and the listener added before any load, so no update is missed.
        // The finally block undoes both, because the cache is a singleton that other tests share.
        cache.observeDepartUpdates(true);
        List<DepartAndUserWraper> updates = new ArrayList<>();
        DepartInfoCache.DepartListener listener = updates::add;
        cache.addListener(listener);
        try {
            cache.loadRootDeparts();
            // Department "2" only becomes known once department "1" has been loaded with its
            // children, so the loads must go in this order.
            waitFor(() -> cache.getDepart("1") != null);
            cache.getDepartAndUsers("1");
            waitFor(() -> cache.getDepart("2") != null);

            cache.getDepartAndUsers("2");
            // getUsers reads only what the cache already holds, so the test first waits for an
            // update for parent "2" that carries users.
            waitFor(() -> updates.stream().anyMatch(w -> "2".equals(w.pid) && !w.users.isEmpty()));
            List<String> accounts = new ArrayList<>();
            for (IxteRoUserInfo user : cache.getUsers("2")) {
                accounts.add(user.getAccount());
            }
            assertTrue(accounts.contains("kefu01") && accounts.contains("kefu02"));
            assertEquals("总部-客服部", cache.getDepartPath("2"));
            assertEquals("总部-客服部", service(UserService.class).getDepartPathByUserId("kefu01"));
        } finally {
            cache.removeListener(listener);
            cache.observeDepartUpdates(false);
        }
    }
}
