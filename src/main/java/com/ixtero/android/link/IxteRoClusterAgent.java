/*
 * Process-wide holder of the link server list. The list is parsed from the access_url JSON that a
 * login provides, and the api base URLs from the same JSON are stored as API gateway addresses.
 */
package com.ixtero.android.link;

import android.text.TextUtils;

import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The link servers of the cluster, from the login's access_url
 * ({"common":{"link":"[\"host:port\",...]","api":["http://host:port/",...]}}); the "api" base
 * URLs become the API gateway addresses.
 */
public final class IxteRoClusterAgent {

    private static final IxteRoClusterAgent INSTANCE = new IxteRoClusterAgent();

    /**
     * Replaced as a whole by a new unmodifiable list and never changed in place, so readers on
     * other threads see either the old list or the new one.
     */
    private volatile List<String> links = Collections.emptyList();

    private IxteRoClusterAgent() {
    }

    public static IxteRoClusterAgent get() {
        return INSTANCE;
    }

    /**
     * Keeps the "host:port" entries of common.link, in order, and saves the common.api URLs as the
     * gateway addresses. Text it can't read leaves the earlier lists.
     */
    public void parseucstarcluster(String accessUrl) {
        if (TextUtils.isEmpty(accessUrl)) {
            return;
        }
        try {
            // A missing "common" object or "link" entry throws JSONException and leaves everything
            // as it was.
            JSONObject common = new JSONObject(accessUrl).getJSONObject("common");
            // links is replaced before api is read, so an unreadable api value ends the method
            // with the new links kept and the gateway addresses untouched.
            links = Collections.unmodifiableList(readList(common.getString("link")));
            // getString also returns the JSON text of an array, so api can be either a real array
            // or a string that holds one.
            if (common.has("api")) {
                List<String> api = readList(common.getString("api"));
                if (!api.isEmpty()) {
                    // Saved again as a JSON array of the trimmed, non-blank URLs. The flag is
                    // raised only when at least one URL was saved.
                    SDKSharedPreferences.getInstance().saveApiGatewayUrl(new JSONArray(api).toString());
                    ApiGatewayUtils.isChangeUrl = true;
                }
            }
        } catch (JSONException e) {
            // keep the earlier list
        }
    }

    /**
     * The link servers as "host:port", first one preferred.
     */
    public List<String> getLinks() {
        return links;
    }

    /** The non-blank entries of a JSON array of strings. */
    private static List<String> readList(String value) throws JSONException {
        List<String> list = new ArrayList<>();
        // Entries are trimmed and blank ones dropped. Example: "[\" a:1 \",\"\"]" gives ["a:1"].
        JSONArray array = new JSONArray(value.trim());
        for (int i = 0; i < array.length(); i++) {
            String s = array.getString(i).trim();
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }
}
