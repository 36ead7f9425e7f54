/*
 * Asks the server again for the current account's user info through UserService and passes only
 * the fetch's result code and exception on to the caller's callback; the field and the value never
 * reach the server here.
 */
package com.teldadex.shanghui.user.helper;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.uinfo.UserService;
import com.ixtero.android.sdk.uinfo.constant.UserInfoFieldEnum;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.Collections;
import java.util.List;

/**
 * Updates a field of the current user's own info.
 */
public class UserUpdateHelper {

    /**
     * The SDK has no call that writes a profile field: the avatar reaches the server with its
     * upload (action=avatar). This fetches the account's info again, so the caches and the user
     * info observers get the server's profile; the callback gets the fetch's code.
     */
    public static void update(UserInfoFieldEnum field, String value, final RequestCallbackWrapper<Void> callback) {
        // The fetch covers a list of exactly one account, the one SDKGlobal reports as current.
        UcSTARSDKClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(SDKGlobal.currAccount()))
                .setCallback(new RequestCallbackWrapper<List<IxteRoUserInfo>>() {
                    @Override
                    public void onResult(int code, List<IxteRoUserInfo> result, Throwable exception) {
                        // The fetched list is dropped and the callback gets null as its Void
                        // value, so callers can judge success by the code alone.
                        callback.onResult(code, null, exception);
                    }
                });
    }
}
