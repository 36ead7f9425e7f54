/*
 * Fetches user infos over the link and keeps them locally. fetchUserInfo sends a UserInfoRequest
 * through RequestDispatcher. The reply's member maps are converted by toUserInfo and stored by
 * saveUsers, then returned to the caller and announced to observers. toUserInfo and saveUsers are
 * package-visible, so other code in this package can store user maps the same way. Department
 * paths are read and written through UserInfoDao.
 */
package com.ixtero.android.service.impl;

import android.text.TextUtils;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.misc.MemberListResponse;
import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.invocation.InvocationServiceBase;
import com.ixtero.android.invocation.InvocationTx;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.uinfo.UserService;
import com.ixtero.android.sdk.uinfo.UserServiceObserve;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.session.RequestDispatcher;
import com.ixtero.android.session.callback.ResponseCallback;
import com.ixtero.android.session.request.user.UserInfoRequest;
import com.ixtero.android.userinfo.FriendSettingsStore;
import com.ixtero.android.userinfo.UserInfoDao;
import com.ixtero.android.userinfo.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * User infos come from the server over the link (sid 3, cid 7) and are kept in the uinfo table;
 * department paths are kept in user_path.
 */
public class UserServiceImpl extends InvocationServiceBase implements UserService {

    /**
     * Event name for user info updates; it is package-visible, not private.
     */
    static final String USER_INFO_UPDATE = UserServiceObserve.class.getSimpleName() + "/observeUserInfoUpdate";

    /** User map tags beyond UserInfoEntity.fromProto's: first department, priority, path. */
    private static final int TAG_PID = 16;
    private static final int TAG_PRIORITY = 17;
    private static final int TAG_PATH = 18;

    /**
     * The future gets the infos of the accounts the server knows, which are stored and reported to
     * UserServiceObserve.observeUserInfoUpdate.
     */
    @Override
    public InvocationFuture<List<IxteRoUserInfo>> fetchUserInfo(List<String> accounts) {
        final InvocationTx tx = getInvocationTx();
        // Null or empty input succeeds at once with an empty list and sends nothing.
        if (accounts == null || accounts.isEmpty()) {
            tx.setSuccessResult(new ArrayList<IxteRoUserInfo>()).processResult();
            return null;
        }
        RequestDispatcher.get().send(new ResponseCallback(new UserInfoRequest(accounts)) {
            @Override
            public void onResponse(Response response) {
                // A failed code, a reply of another response type, or one without members all fail
                // with the reply's result code.
                if (!response.isSuccess() || !(response instanceof MemberListResponse)
                        || ((MemberListResponse) response).getMembers() == null) {
                    tx.setResultCode(response.getResCode()).processResult();
                    return;
                }
                List<IxteRoUserInfo> users = saveUsers(((MemberListResponse) response).getMembers());
                tx.setSuccessResult(users).processResult();
                // Observers hear only when at least one user was stored, while the caller gets
                // even an empty list.
                if (!users.isEmpty()) {
                    EventDispatcher.notifyObservers(USER_INFO_UPDATE, users);
                }
            }
        });
        return null;
    }

    @Override
    public String getDepartPathByUserId(String account) {
        return UserInfoDao.getUserPath(account);
    }

    @Override
    public void saveUserPath(String account, String path) {
        // A null account or path is ignored rather than stored.
        if (account == null || path == null) {
            return;
        }
        UserInfoDao.saveUserPath(account, path);
    }

    /**
     * A user map of the link: UserInfoEntity.fromProto's tags plus 16 pid, 17 priority, 18 path.
     */
    static UserInfoEntity toUserInfo(FieldUpdateModel map) {
        UserInfoEntity user = UserInfoEntity.fromProto(map);
        user.setPid(map.getString(TAG_PID));
        user.setPriority(map.getLong(TAG_PRIORITY));
        user.setPath(map.getString(TAG_PATH));
        return user;
    }

    /**
     * Stores the users of the maps in uinfo and their paths in user_path.
     */
    static List<IxteRoUserInfo> saveUsers(List<FieldUpdateModel> maps) {
        List<UserInfoEntity> users = new ArrayList<>(maps.size());
        for (FieldUpdateModel map : maps) {
            UserInfoEntity user = toUserInfo(map);
            // Entries without an account are dropped, so they are neither stored nor returned.
            if (!TextUtils.isEmpty(user.getAccount())) {
                users.add(user);
            }
        }
        // All users are saved in one call before any path, so a user's info is stored even when it
        // has no path.
        FriendSettingsStore.saveUserInfos(users);
        for (UserInfoEntity user : users) {
            // An empty path leaves any stored path as it is rather than clearing it.
            if (!TextUtils.isEmpty(user.getPath())) {
                UserInfoDao.saveUserPath(user.getAccount(), user.getPath());
            }
        }
        // Copied into a new list of the public type.
        return new ArrayList<IxteRoUserInfo>(users);
    }
}
