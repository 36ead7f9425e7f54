/*
 * Pulls the sub claim out of a JWT by splitting on dots, Base64url-decoding the second segment and
 * parsing it as JSON; any failure along the way yields null rather than an exception.
 */
package com.ixtero.android.util;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reads claims of a JWT without checking its signature (the server checks it).
 */
public final class JWTUtil {

    private JWTUtil() {
    }

    /**
     * The user id of the token: its "sub" claim; null if the token is empty, malformed or has no
     * subject.
     */
    public static String getId(String token) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            // JWT segments use the URL-safe alphabet without padding, hence these flags; malformed
            // input makes decode throw IllegalArgumentException, which is caught below.
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            String sub = claims.optString("sub", null);
            return TextUtils.isEmpty(sub) ? null : sub;
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }
}
