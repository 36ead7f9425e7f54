/*
 * Fixed, process-wide table that maps the login refusal codes 500, 501, 502 and 505 to the text
 * shown to the user. Callers reach the single instance through getIntance().
 */
package com.ixtero.android.error;

import android.util.SparseArray;

/**
 * Messages shown for the error codes the server gives when it refuses a login.
 */
public final class SystemErrorManager {

    private static final SystemErrorManager INSTANCE = new SystemErrorManager();

    /**
     * Keyed by result code; it is filled only in the constructor and is never changed afterwards.
     */
    private final SparseArray<String> messages = new SparseArray<>();

    private SystemErrorManager() {
        messages.put(500, "您的许可证已经到期，请尽快联系管理员检查并且更换新的许可证！");
        messages.put(501, "当前在线人数已超出限制，您被禁止登陆，请联系管理员处理！");
        messages.put(502, "通行证错误，请重新登录");
        messages.put(505, "系统错误，您被禁止登录，请联系管理员处理！");
    }

    public static SystemErrorManager getIntance() {
        return INSTANCE;
    }

    /**
     * The message for the code, or "" for an unknown code.
     */
    public String getErrorInfo(int code) {
        return messages.get(code, "");
    }
}
