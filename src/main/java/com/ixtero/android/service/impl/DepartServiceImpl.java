/*
 * Serves the department tree from the local database and refreshes one parent's children from the
 * server on request. A fetch splits the reply's maps into departments and users. It replaces that
 * parent's rows in depart and its duser links, saves the users through UserServiceImpl, and
 * publishes the stored wrapper under DEPART_UPDATE. The read methods query only what earlier
 * fetches stored, so they return empty results for a department never fetched. The root is stored
 * under pid "0" but requested from the server with an empty id.
 */
package com.ixtero.android.service.impl;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.misc.MemberListTimeResponse;
import com.ixtero.android.database.Database;
import com.ixtero.android.database.DatabaseManager;
import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.invocation.InvocationServiceBase;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.depart.DepartAndUserWraper;
import com.ixtero.android.sdk.depart.DepartService;
import com.ixtero.android.sdk.depart.DepartServiceObserver;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.session.RequestDispatcher;
import com.ixtero.android.session.callback.ResponseCallback;
import com.ixtero.android.session.request.user.DepartAndUserRequest;
import com.ixtero.android.userinfo.UserInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The department tree is fetched one level at a time over the link (sid 3, cid 8) and kept in the
 * depart table; the users of a department are kept in uinfo and their membership in duser.
 */
public class DepartServiceImpl extends InvocationServiceBase implements DepartService {

    private static final String TAG = "DepartServiceImpl";

    /**
     * This event key is the observer's simple name plus "/observeDepartAndUserInfoUpdate";
     * fetchDepartAndUserList publishes the wrapper under it.
     */
    static final String DEPART_UPDATE = DepartServiceObserver.class.getSimpleName() + "/observeDepartAndUserInfoUpdate";

    /** Id of the root; the top-level departments have it as their pid. */
    private static final String ROOT_ID = "0";

    /** Tag 100 of a reply map: 1 a department, 0 a user. */
    private static final int TAG_KIND = 100;

    @Override
    public DepartAndUserWraper getDepartAndUserList(String departId) {
        // Reads local rows only, so an unfetched department gives empty lists.
        DepartAndUserWraper wraper = new DepartAndUserWraper();
        wraper.pid = departId;
        wraper.departs = queryDeparts("SELECT id,pid,name,priority FROM depart WHERE pid=?", departId);
        wraper.users = UserInfoDao.getUsersByPid(departId);
        return wraper;
    }

    /**
     * Replaces the stored departments and users under the department with the server's and
     * reports them to DepartServiceObserver.observeDepartAndUserInfoUpdate.
     */
    @Override
    public void fetchDepartAndUserList(final String departId) {
        // A null or empty id means the root: it is stored under "0" but sent as "". For example,
        // departId null stores under pid "0" and requests "".
        final String pid = TextUtils.isEmpty(departId) ? ROOT_ID : departId;
        String requested = ROOT_ID.equals(pid) ? "" : pid;
        RequestDispatcher.get().send(new ResponseCallback(new DepartAndUserRequest(requested)) {
            @Override
            public void onResponse(Response response) {
                // A failure or an unexpected reply type leaves the stored tree untouched and
                // notifies no observer.
                if (!response.isSuccess() || !(response instanceof MemberListTimeResponse)) {
                    LogWrapper.info(TAG, "departments of " + pid + " not fetched: " + response.getResCode());
                    return;
                }
                List<FieldUpdateModel> maps = ((MemberListTimeResponse) response).getMembers();
                // A null member list is treated as empty, which still clears every department and
                // user stored under this parent.
                DepartAndUserWraper wraper = save(pid, maps == null ? new ArrayList<FieldUpdateModel>() : maps);
                EventDispatcher.notifyObservers(DEPART_UPDATE, wraper);
            }
        });
    }

    @Override
    public IxteRoDepartInfo getDepartInfo(String departId) {
        // Only the first matching row is returned, or null when there is none.
        List<IxteRoDepartInfo> departs = queryDeparts("SELECT id,pid,name,priority FROM depart WHERE id=?", departId);
        return departs.isEmpty() ? null : departs.get(0);
    }

    @Override
    public List<IxteRoUserInfo> getUserList(String departId) {
        return UserInfoDao.getUsersByPid(departId);
    }

    @Override
    public List<String> getDepartIdByUser(String account) {
        return UserInfoDao.getPidsByAccount(account);
    }

    @Override
    public void deleteUsersByDepartId(String departId) {
        UserInfoDao.deleteByPid(departId);
    }

    /**
     * Splits the maps by tag 100. It then replaces the parent's child departments and user links
     * and returns exactly what it stored.
     */
    private static DepartAndUserWraper save(String pid, List<FieldUpdateModel> maps) {
        DepartAndUserWraper wraper = new DepartAndUserWraper();
        wraper.pid = pid;
        List<FieldUpdateModel> userMaps = new ArrayList<>();
        for (FieldUpdateModel map : maps) {
            // Any value other than 1 is taken as a user.
            if (map.getInt(TAG_KIND) == 1) {
                wraper.departs.add(toDepart(map, pid));
            } else {
                userMaps.add(map);
            }
        }
        Database db = DatabaseManager.getInstance().getDatabase();
        // Clearing every child row first drops departments the server no longer lists under this
        // parent.
        db.execSQL("DELETE FROM depart WHERE pid=?", new Object[]{pid});
        for (IxteRoDepartInfo depart : wraper.departs) {
            db.execSQL("INSERT OR REPLACE INTO depart (id,pid,name,priority) VALUES (?,?,?,?)",
                    new Object[]{depart.getId(), depart.getPid(), depart.getName(), depart.getPriority()});
        }
        // Users are saved through UserServiceImpl first. Then the old links under pid are dropped
        // and one duser row is written per saved user.
        wraper.users = UserServiceImpl.saveUsers(userMaps);
        UserInfoDao.deleteByPid(pid);
        for (IxteRoUserInfo user : wraper.users) {
            db.execSQL("INSERT OR REPLACE INTO duser (pid,account) VALUES (?,?)", new Object[]{pid, user.getAccount()});
        }
        return wraper;
    }

    /**
     * A department map: 1 id, 2 pid, 3 name, 4 priority. A top-level department gets the root id
     * as its pid.
     */
    private static IxteRoDepartInfo toDepart(FieldUpdateModel map, String requestedPid) {
        IxteRoDepartInfo depart = new IxteRoDepartInfo();
        depart.setId(map.getString(1));
        String pid = map.getString(2);
        // An empty pid from the server places the department under the requested parent, for
        // example the root "0".
        depart.setPid(TextUtils.isEmpty(pid) ? requestedPid : pid);
        depart.setName(map.getString(3));
        depart.setPriority(map.getLong(4));
        return depart;
    }

    /**
     * A null arg returns an empty list without touching the database. Columns are read by
     * position, so each SELECT must list id, pid, name and priority in that order.
     */
    private static List<IxteRoDepartInfo> queryDeparts(String sql, String arg) {
        List<IxteRoDepartInfo> departs = new ArrayList<>();
        if (arg == null) {
            return departs;
        }
        Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery(sql, new String[]{arg});
        if (c == null) {
            return departs;
        }
        try {
            while (c.moveToNext()) {
                IxteRoDepartInfo depart = new IxteRoDepartInfo();
                depart.setId(c.getString(0));
                depart.setPid(c.getString(1));
                depart.setName(c.getString(2));
                depart.setPriority(c.getLong(3));
                departs.add(depart);
            }
        } finally {
            // Closed in finally, so a failing row read does not leave the cursor open.
            c.close();
        }
        return departs;
    }
}
