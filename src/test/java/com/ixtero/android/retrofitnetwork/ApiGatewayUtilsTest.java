/*
 * Tests how ApiGatewayUtils picks a gateway from the JSON array stored in SDKSharedPreferences and
 * re-picks only when the static isChangeUrl flag is set. It also checks that login stores the test
 * server's own gateway, and that ConsistenceHash maps keys stably and moves only some of them to
 * an added service. The stored list and the flag are process-wide state, so they are saved before
 * each test and restored after it.
 */
package com.ixtero.android.retrofitnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.SdkTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ApiGatewayUtilsTest extends SdkTestBase {

    private String saved;

    @Before
    public void keepGateways() {
        // Kept so restoreGateways can put it back for later tests.
        saved = SDKSharedPreferences.getInstance().getApiGatewayUrl();
    }

    @After
    public void restoreGateways() {
        SDKSharedPreferences.getInstance().saveApiGatewayUrl(saved);
        // Forces the next lookup to pick from the restored list instead of returning the choice
        // cached during this test.
        ApiGatewayUtils.isChangeUrl = true;
    }

    @Test
    public void gatewayIsPickedFromTheSavedListAndKeptUntilTheListChanges() {
        List<String> urls = Arrays.asList("http://10.0.0.1:9101/", "http://10.0.0.2:9101/");
        // The preference holds a JSON array of URL strings.
        SDKSharedPreferences.getInstance().saveApiGatewayUrl("[\"" + urls.get(0) + "\",\"" + urls.get(1) + "\"]");
        ApiGatewayUtils.isChangeUrl = true;
        // Either entry may be chosen, so only membership in the list is asserted.
        String picked = ApiGatewayUtils.getApiGatewayUrl();
        assertTrue(urls.contains(picked));

        // the choice stays until a new list is announced
        SDKSharedPreferences.getInstance().saveApiGatewayUrl("[\"http://10.0.0.3:9101/\"]");
        // The flag is still clear, so the cached pick comes back even though the stored list no
        // longer contains it.
        assertEquals(picked, ApiGatewayUtils.getApiGatewayUrl());
        ApiGatewayUtils.isChangeUrl = true;
        assertEquals("http://10.0.0.3:9101/", ApiGatewayUtils.getApiGatewayUrl());
    }

    @Test
    public void loginAnnouncesTheServersGateway() {
        login("lina", "lina2024");
        // After login the gateway is the local test server on its HTTP port.
        assertEquals("http://127.0.0.1:" + server.getHttpPort() + "/", ApiGatewayUtils.getApiGatewayUrl());
    }

    @Test
    public void hashRingSpreadsKeysAndMovesOnlyThoseOfAnAddedService() {
        ConsistenceHash<String> ring = new ConsistenceHash<>();
        ring.addService("a");
        ring.addService("b");
        ring.addService("c");
        Map<String, String> before = new HashMap<>();
        Set<String> used = new HashSet<>();
        for (int key = 1; key <= 100; key++) {
            before.put("" + key, ring.getService("" + key));
            used.add(ring.getService("" + key));
            // Asking for the same key twice must give the same service.
            assertEquals(before.get("" + key), ring.getService("" + key));
        }
        // Across 100 keys every one of the three services receives at least one key.
        assertEquals(3, used.size());

        ring.addService("d");
        int moved = 0;
        for (int key = 1; key <= 100; key++) {
            String now = ring.getService("" + key);
            // A key whose service changed may only have moved to the new service.
            if (!now.equals(before.get("" + key))) {
                assertEquals("d", now);
                moved++;
            }
        }
        // At least one key moves, but fewer than 60 of the 100 do, so most keys keep their
        // service.
        assertTrue(moved > 0 && moved < 60);
    }
}
