/*
 * Holds user infos by account. buildCache and fetchUserInfo only ask UserService to fetch. The
 * infos land in the map when userInfoObserver receives the SDK's update, and it passes the changed
 * accounts on to UserInfoObservers. requestUserInfo instead reads its own request's answer, caches
 * it and hands it to an optional RequestCallback. Lookups never go to the server: an unknown
 * account reads as null or as the account itself.
 */
package com.teldadex.sdk.uikit.cache;

import android.text.TextUtils;

import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.userinfo.UserInfoObservers;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.uinfo.UserService;
import com.ixtero.android.sdk.uinfo.UserServiceObserve;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户资料缓存，以帐号为键
 */
public class UcUserInfoCache {

    private static UcUserInfoCache instance;

    private Map<String, IxteRoUserInfo> users = new ConcurrentHashMap<>();

    public static synchronized UcUserInfoCache getInstance() {
        if (instance == null) {
            instance = new UcUserInfoCache();
        }
        return instance;
    }

    /**
     * Asks the server for the current account and its friends. The infos arrive through
     * userInfoObserver.
     */
    void buildCache() {
        // The list is copied so that adding the own account leaves the SDK's list untouched.
        List<String> accounts = new ArrayList<>(UcSTARSDKClient.getService(FriendService.class).getFriendAccounts());
        accounts.add(AccountManager.getAccount());
        fetchUserInfo(accounts);
    }

    void clearCache() {
        users.clear();
    }

    /**
     * The returned request is not used here. Results reach the cache only through
     * userInfoObserver, so nothing is cached while registerObservers(true) has not been called.
     */
    public void fetchUserInfo(List<String> accounts) {
        UcSTARSDKClient.getService(UserService.class).fetchUserInfo(accounts);
    }

    public IxteRoUserInfo getUserInfo(String account) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key.
        return account == null ? null : users.get(account);
    }

    public void putUserInfo(IxteRoUserInfo userInfo) {
        // ConcurrentHashMap rejects null keys and values, so userInfo and its account must be
        // non-null.
        users.put(userInfo.getAccount(), userInfo);
    }

    public List<IxteRoUserInfo> getAllUsers() {
        return new ArrayList<>(users.values());
    }

    /**
     * The user's name, or the account while the name is unknown.
     */
    public String getUserName(String account) {
        IxteRoUserInfo userInfo = getUserInfo(account);
        // Example: an info named "Ann" gives "Ann". For account "u1", no info or an empty name
        // gives "u1".
        return userInfo == null || TextUtils.isEmpty(userInfo.getName()) ? account : userInfo.getName();
    }

    public String getUserDisplayName(String account) {
        return getUserName(account);
    }

    public void requestUserInfo(String account) {
        requestUserInfo(account, null);
    }

    /**
     * The info is cached before the callback, which may be null, gets it.
     */
    public void requestUserInfo(String account, final RequestCallback<IxteRoUserInfo> callback) {
        UcSTARSDKClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallbackWrapper<List<IxteRoUserInfo>>() {
                    @Override
                    public void onResult(int code, List<IxteRoUserInfo> result, Throwable exception) {
                        // A 200 with an empty list counts as not found and, with no exception, is
                        // reported as onFailed(200).
                        boolean found = code == 200 && result != null && !result.isEmpty();
                        if (found) {
                            // The info is cached even when no callback is given, so
                            // requestUserInfo(account) alone still fills the map.
                            putUserInfo(result.get(0));
                        }
                        if (callback == null) {
                            return;
                        }
                        // Exactly one of onSuccess, onException or onFailed is called, and an
                        // exception takes precedence over the code.
                        if (found) {
                            callback.onSuccess(result.get(0));
                        } else if (exception != null) {
                            callback.onException(exception);
                        } else {
                            callback.onFailed(code);
                        }
                    }
                });
    }

    public void getUserInfoFromRemote(String account, RequestCallback<IxteRoUserInfo> callback) {
        requestUserInfo(account, callback);
    }

    // / 用户资料变更 @{
    private Observer<List<IxteRoUserInfo>> userInfoObserver = new Observer<List<IxteRoUserInfo>>() {
        @Override
        public void onEvent(List<IxteRoUserInfo> userInfos) {
            List<String> accounts = new ArrayList<>(userInfos.size());
            for (IxteRoUserInfo userInfo : userInfos) {
                // Each info is stored before anyone is told, so readers notified below already
                // find it.
                putUserInfo(userInfo);
                accounts.add(userInfo.getAccount());
            }
            // This is called even for an empty list, and the accounts keep the order of the SDK's
            // update.
            UserInfoObservers.notifyUserInfoChanged(accounts);
        }
    };

    void registerObservers(boolean register) {
        UcSTARSDKClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoObserver, register);
    }
}
