package com.ixtero.android.p64m.p70c.p72b;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The link servers of the cluster, from the login's access_url
 * ({"common":{"link":"[\"host:port\",...]"}}).
 */
public final class IxteRoClusterAgent {

    private static final IxteRoClusterAgent INSTANCE = new IxteRoClusterAgent();

    private volatile List<String> links = Collections.emptyList();

    private IxteRoClusterAgent() {
    }

    public static IxteRoClusterAgent get() {
        return INSTANCE;
    }

    /**
     * Keeps the "host:port" entries of common.link, in order. Text it can't read leaves the
     * earlier list.
     */
    public void parseucstarcluster(String accessUrl) {
        if (TextUtils.isEmpty(accessUrl)) {
            return;
        }
        try {
            String link = new JSONObject(accessUrl).getJSONObject("common").getString("link");
            List<String> list = new ArrayList<>();
            String trimmed = link.trim();
            if (trimmed.startsWith("[")) {
                JSONArray array = new JSONArray(trimmed);
                for (int i = 0; i < array.length(); i++) {
                    addLink(list, array.getString(i));
                }
            } else {
                for (String part : trimmed.split(",")) {
                    addLink(list, part);
                }
            }
            links = Collections.unmodifiableList(list);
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

    private static void addLink(List<String> list, String entry) {
        String s = entry.trim();
        if (!s.isEmpty()) {
            list.add(s);
        }
    }
}
