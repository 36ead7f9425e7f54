/*
 * String helpers for blank checks, server address display, percentages and url-encoding a session
 * id.
 */
package com.teldadex.sdk.uikit.common.util.string;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        // Strings of only whitespace count as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * "host:port" of a server url such as "http://host:port/"; the url itself when it has no host.
     */
    public static String parseServerUrl(String url) {
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getHost())) {
            return url;
        }
        // A port of -1 means the url gave none, so only the host is returned.
        return uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
    }

    /**
     * A fraction 0..1 as a whole percent, e.g. 0.456 → "46%".
     */
    public static String getPercentString(float fraction) {
        // Values above 1 or below 0 are not clamped, e.g. 1.5 gives "150%".
        return Math.round(fraction * 100) + "%";
    }

    /**
     * The session id (access token) made safe for a url query.
     */
    public static String encodeSessionId(String sessionId) {
        if (sessionId == null) {
            // Null encodes to an empty string rather than to "null".
            return "";
        }
        try {
            // Form encoding: spaces become '+' and other unsafe bytes become %XX.
            return URLEncoder.encode(sessionId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to throw.
            throw new IllegalStateException(e);
        }
    }
}
