/*
 * Keeps department records and per-department fetch times in memory, in front of the department
 * and user services of the SDK client. Reads check the local map first and fall back to the
 * service. getDepartAndUsers returns what is stored now and asks for a server fetch when that list
 * is empty or when more than ten minutes have passed for that id. Once observeDepartUpdates(true)
 * registers the observer, each update merges departments into the map, notifies listeners, caches
 * the users it carries and saves their department path.
 */
package com.teldadex.sdk.uikit.cache;

import android.text.TextUtils;

import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.depart.DepartAndUserWraper;
import com.ixtero.android.sdk.depart.DepartService;
import com.ixtero.android.sdk.depart.DepartServiceObserver;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.UserService;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 部门成员信息本地缓存类
 */
public class DepartInfoCache {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DepartInfoCache instance;
    /**
     * Department records keyed by id, filled by loadRootDeparts and by the observer; getDepart
     * falls back to the service on a miss.
     */
    private Map<String, IxteRoDepartInfo> departs = new ConcurrentHashMap<>();
    /**
     * Department id to display path; only root departments (id "0") are written here, so other
     * paths are rebuilt on every call.
     */
    private Map<String, String> departNames = new ConcurrentHashMap<>();
    /**
     * Department id to the SDKTimeManager time, in milliseconds, of the last forced fetch; an id
     * with no entry counts as time 0.
     */
    private Map<String, Long> fetchTimes = new ConcurrentHashMap<>();
    /**
     * Plain list with no locking, read by notifyListeners on whatever thread the observer runs.
     */
    private List<DepartListener> listeners = new ArrayList<>();

    public interface DepartListener {
        void onDepartUpdate(DepartAndUserWraper usersWrapper);
    }

    private void clearFetchTimes() {
        fetchTimes.clear();
    }

    public static synchronized DepartInfoCache getInstance() {
        if (instance == null) {
            instance = new DepartInfoCache();
        }
        return instance;
    }

    public void resetFetchTimes() {
        clearFetchTimes();
    }

    public List<IxteRoUserInfo> getUsers(String departId) {
        return UcSTARSDKClient.getService(DepartService.class).getUserList(departId);
    }

    public IxteRoDepartInfo getDepart(String departId) {
        IxteRoDepartInfo info = departs.get(departId);
        if (info == null) {
            return UcSTARSDKClient.getService(DepartService.class).getDepartInfo(departId);
        }
        return info;
    }

    /**
     * Builds a "-"-joined name path from the top down by walking parent ids until an id of "0" or
     * a missing record. Example: C (pid B), B (pid A), A (pid "0"): the walk collects C, B, A and
     * stops at the root record, which is left out, giving "A-B-C". An empty pid, or a first lookup
     * that finds nothing, yields "".
     */
    public String getDepartPath(String pid) {
        if (TextUtils.isEmpty(pid)) return "";
        String path = departNames.get(pid);
        if (TextUtils.isEmpty(path)) {
            IxteRoDepartInfo departInfo = getDepart(pid);
            if (departInfo != null && "0".equals(departInfo.getId())) {
                departNames.put(pid, departInfo.getName());
                return departInfo.getName();
            } else {
                final StringBuilder fullDepartName = new StringBuilder();
                ArrayList<String> departPath = new ArrayList<>();
                while (departInfo != null && !"0".equals(departInfo.getId())) {
                    departPath.add(departInfo.getName());
                    departInfo = getDepart(departInfo.getPid());
                }
                // Walks the collected names in reverse because they were gathered from the leaf
                // upward; no "-" follows the last one.
                for (int i = departPath.size() - 1; i >= 0; --i) {
                    fullDepartName.append(departPath.get(i));
                    if (i != 0)
                        fullDepartName.append("-");
                }
                return fullDepartName.toString();
            }
        }
        return path;

    }

    /**
     * If the service has no stored root departments, it only requests a fetch and caches nothing
     * here; the map gets them only if the observer later receives them.
     */
    public void loadRootDeparts() {
        DepartAndUserWraper wraper = UcSTARSDKClient.getService(DepartService.class).getDepartAndUserList("0");
        if (wraper == null || wraper.departs.size() == 0) {
            UcSTARSDKClient.getService(DepartService.class).fetchDepartAndUserList("0");
        } else {
            for (IxteRoDepartInfo info : wraper.departs) {
                departs.put(info.getId(), info);
            }
        }
    }

    public void removeListener(DepartListener listener) {
        listeners.remove(listener);
    }

    /**
     * A stored path such as "/A/B" becomes "A-B". Without one, it uses the user's first department
     * id, then the pid from the cached user info. It returns null when the user is unknown.
     */
    public String getUserDepartPath(String account) {
        String path = UcSTARSDKClient.getService(UserService.class).getDepartPathByUserId(account);
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("/")) path = path.substring(1);
            return path.replaceAll("/", "-");
        }

        List<String> departList = UcSTARSDKClient.getService(DepartService.class).getDepartIdByUser(account);
        if (departList.size() == 0) {
            UcUserInfoCache instance = UcUserInfoCache.getInstance();
            IxteRoUserInfo userInfo = instance.getUserInfo(account);
            if (userInfo != null) {
                return getDepartPath(userInfo.getPid());
            } else {
                return null;
            }
        } else {
            return getDepartPath(departList.get(0));
        }
    }

    /**
     * The returned wrapper is the one read before any fetch, so fetched data does not appear in
     * this return value.
     */
    public DepartAndUserWraper getDepartAndUsers(String departId) {
        DepartAndUserWraper wraper = UcSTARSDKClient.getService(DepartService.class).getDepartAndUserList(departId);
        // A fetch is requested only for a non-null wrapper whose department and user lists are
        // both empty.
        if (wraper != null && wraper.departs != null && wraper.departs.size() == 0 && wraper.users.size() == 0) {
            UcSTARSDKClient.getService(DepartService.class).fetchDepartAndUserList(departId);
        }
        Long lastFetchTime = 0L;
        if (!fetchTimes.isEmpty() && fetchTimes.containsKey(departId)) {
            lastFetchTime = fetchTimes.get(departId);
        }
        long cur = SDKTimeManager.getInstance().getCurrentTime();
        // The window is 10 * 60 * 1000 = 600000 ms. An id never fetched has lastFetchTime 0, so
        // its first call always refetches. A call can request two fetches if the list was empty
        // and the window has also passed.
        if (cur - lastFetchTime > 10 * 60 * 1000) {
            // Stored users of this department are deleted before the fetch and the new time is
            // recorded; resetFetchTimes clears every time, so each id refetches on its next call.
            UcSTARSDKClient.getService(DepartService.class).deleteUsersByDepartId(departId);
            UcSTARSDKClient.getService(DepartService.class).fetchDepartAndUserList(departId);
            fetchTimes.put(departId, cur);
        }
        return wraper;
    }

    public void addListener(DepartListener listener) {
        // Adding the same listener again has no effect, so it is notified once per update.
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    private void notifyListeners(DepartAndUserWraper usersWrapper) {
        for (DepartListener listener : listeners) {
            listener.onDepartUpdate(usersWrapper);
        }
    }

    // / 机构信息更新 @{
    private Observer<DepartAndUserWraper> departObserver = new Observer<DepartAndUserWraper>() {
        @Override
        public void onEvent(DepartAndUserWraper pidWarpper) {
            // 机构信息更新
            List<IxteRoDepartInfo> departList = pidWarpper.departs;
            if (departList != null) {
                for (IxteRoDepartInfo info : departList) {
                    departs.put(info.getId(), info);
                }
            }
            // Listeners run after the departments are merged but before the users below are
            // cached.
            notifyListeners(pidWarpper);
            // 人员信息更新
            List<IxteRoUserInfo> userInfoList = pidWarpper.users;

            // Computed after the merge so that departments arriving in this same update can be
            // part of the path.
            String departPath = getDepartPath(pidWarpper.pid);
            if (userInfoList != null && userInfoList.size() > 0) {
                List<String> accounts = new ArrayList<>(pidWarpper.users.size());
                for (int i = 0; i < pidWarpper.users.size(); i++) {
                    IxteRoUserInfo userInfo;
                    userInfo = pidWarpper.users.get(i);
                    accounts.add(userInfo.getAccount());
                    UcUserInfoCache.getInstance().putUserInfo(userInfo);
                    // Paths are saved only when one could be built; an empty path leaves the
                    // user's stored path unchanged.
                    if (!TextUtils.isEmpty(departPath) && !"".equals(departPath))
                        UcSTARSDKClient.getService(UserService.class).saveUserPath(userInfo.getAccount(),departPath);
                }
            }
        }
    };

    // / 整体通讯录更新 @{
    public void observeDepartUpdates(boolean register) {
        // Passes true to start and false to stop delivery to departObserver.
        UcSTARSDKClient.getService(DepartServiceObserver.class).observeDepartAndUserInfoUpdate(departObserver, register);
    }
}
