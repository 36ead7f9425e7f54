// Stands in for the calling module's login: there is no calling server, so login fails.
package com.tencent.liteav.login.model;

public class ProfileManager {

    private static final ProfileManager INSTANCE = new ProfileManager();

    private final UserModel userModel = new UserModel();

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    /**
     * The logged-in user; its fields stay null since no login succeeds.
     */
    public UserModel getUserModel() {
        return userModel;
    }

    public void autoLogin(String userId, String name, String avatar, String account, String userSig, ActionCallback callback) {
        callback.onFailed(-1, "no calling server");
    }

    public static class UserModel {
        public String userId;
        public String userSig;
    }

    public interface ActionCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }
}
