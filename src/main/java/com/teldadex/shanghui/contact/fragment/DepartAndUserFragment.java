/*
 * Shows one level of the department tree: the departments and users whose parent is the id passed
 * as pid. The list is filled from DepartInfoCache right away and again on each cache update for
 * that pid. Tapping a department pushes a new instance of this fragment for it onto the back stack
 * and adds it to the activity's path. Tapping a user opens a chat. Each instance sets the
 * activity's back listener when its view is created and removes its cache listener when the view
 * is destroyed.
 */
package com.teldadex.shanghui.contact.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.cache.DepartInfoCache;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.contact.activity.DepartListActivity;
import com.teldadex.shanghui.contact.adapter.DepartAndUserAdapter;
import com.ixtero.android.sdk.depart.DepartAndUserWraper;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DepartAndUserFragment extends Fragment {

    /**
     * The id "0" marks the root level; the value stays empty when the fragment has no arguments.
     */
    private String pid = "";
    private IxteRoDepartInfo depart = null;
    private DepartInfoCache.DepartListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            pid = arguments.getString("pid");
            depart = (IxteRoDepartInfo) arguments.getSerializable("depart");
        }
        // The host must be a DepartListActivity; the cast fails otherwise.
        final DepartListActivity activity = (DepartListActivity) getActivity();
        activity.setOnBackListener(new DepartListActivity.OnBackListener() {
            @Override
            public void onBack() {
                // At the root, back closes the activity. Deeper down it pops this level and
                // removes this level's department from the activity's path.
                if ("0".equals(pid)) {
                    activity.finish();
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                    if (depart != null) {
                        activity.removeDepartPath(depart);
                    }
                }
            }
        });
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.depart_list_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.depart_listview);
        // Cached data shows right away when it has at least one department or user. Otherwise the
        // list stays empty until an update arrives.
        DepartAndUserWraper departAndUsers = DepartInfoCache.getInstance().getDepartAndUsers(pid);
        if (departAndUsers != null) {
            List<IxteRoDepartInfo> departs = departAndUsers.departs;
            List<IxteRoUserInfo> users = departAndUsers.users;
            if (departs.size() != 0 || users.size() != 0) {
                showList(departs, users, listView);
            }
        }
        listener = new DepartInfoCache.DepartListener() {
            @Override
            public void onDepartUpdate(DepartAndUserWraper data) {
                // Updates for any other pid are ignored.
                if (pid.equals(data.pid)) {
                    if ("0".equals(pid)) {
                        // root level: keep only entries whose parent is the root
                        List<IxteRoDepartInfo> departs = new ArrayList<>();
                        List<IxteRoUserInfo> users = new ArrayList<>();
                        List<IxteRoDepartInfo> departInfoList = new ArrayList<>();
                        List<IxteRoUserInfo> userInfoList = new ArrayList<>();
                        // Filtering works on copies, so the update's own lists are not changed.
                        // Example: root departments with parent ids 0 and 5 show only the first.
                        departInfoList.addAll(data.departs);
                        userInfoList.addAll(data.users);
                        for (IxteRoDepartInfo info : departInfoList) {
                            if ("0".equals(info.getPid())) {
                                departs.add(info);
                            }
                        }
                        for (IxteRoUserInfo info : userInfoList) {
                            if ("0".equals(info.getPid())) {
                                users.add(info);
                            }
                        }
                        showList(departs, users, listView);
                    } else {
                        // Here the update's own lists go to showList, which sorts them in place.
                        List<IxteRoDepartInfo> departs = data.departs;
                        List<IxteRoUserInfo> users = data.users;
                        showList(departs, users, listView);
                    }
                }
            }
        };
        // This registration is undone in onDestroyView.
        DepartInfoCache.getInstance().addListener(listener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DepartInfoCache.getInstance().removeListener(listener);
    }

    /**
     * 退回指定fragment
     *
     * @param tagName fragment标签
     */
    public void popToTag(String tagName) {
        // Pops the entries above the one added under this name; flag 0 keeps that entry itself.
        // Entries are named after departments when they are pushed.
        getActivity().getSupportFragmentManager().popBackStack(tagName, 0);
    }

    /**
     * Builds a new adapter and a new item click listener on every call. Departments come first,
     * then users, each group by descending priority. The given lists are sorted in place, and a
     * null list is skipped.
     */
    private void showList(List<IxteRoDepartInfo> departs, List<IxteRoUserInfo> users, ListView listview) {
        List<Object> list = new ArrayList<>();
        if (departs != null) {
            Collections.sort(departs, priorityComparator);
            list.addAll(departs);
        }
        if (users != null) {
            Collections.sort(users, priorityComparator);
            list.addAll(users);
        }
        DepartAndUserAdapter adapter = new DepartAndUserAdapter(getActivity(), list);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Reads from the adapter built for this call, which holds exactly the rows on
                // screen.
                Object object = adapter.getItems().get(i);
                if (object instanceof IxteRoDepartInfo) {
                    final IxteRoDepartInfo info = (IxteRoDepartInfo) object;
                    final String departId = info.getId();
                    String tagName = info.getName();
                    ((DepartListActivity) getActivity()).addDepartPath(info);
                    Fragment fragment = new DepartAndUserFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    // The new level gets this department's id as its pid and the department itself
                    // for its back handling.
                    bundle.putString("pid", departId);
                    bundle.putSerializable("depart", info);
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.depart_frame_layout, fragment);
                    // The back stack entry is named after the department, which is the name
                    // popToTag expects.
                    transaction.addToBackStack(tagName);
                    transaction.commit();
                }
                if (object instanceof IxteRoUserInfo) {
                    UserInfoProvider.UserInfo userInfo = (IxteRoUserInfo) object;
                    // Users open a chat by account through the UI kit's contact adapter.
                    UiKitHelper.getContactAdapter().openChat(getActivity(), userInfo.getAccount());
                }
            }
        });
    }

    // higher priority first
    private static Comparator<Object> priorityComparator = new Comparator<Object>() {
        @Override
        public int compare(Object first, Object second) {
            // Mixed types compare as equal. Within one type, the larger priority sorts first:
            // first 5 and second 2 give 2 - 5 = -3, so 5 comes before 2.
            if (first instanceof IxteRoUserInfo && second instanceof IxteRoUserInfo) {
                long priority1 = ((IxteRoUserInfo) second).getPriority();
                long priority2 = ((IxteRoUserInfo) first).getPriority();
                // The long difference is narrowed to int and keeps its sign only while it fits in
                // int range.
                return (int) (priority1 - priority2);
            }
            if (first instanceof IxteRoDepartInfo && second instanceof IxteRoDepartInfo) {
                long priority1 = ((IxteRoDepartInfo) second).getPriority();
                long priority2 = ((IxteRoDepartInfo) first).getPriority();
                return (int) (priority1 - priority2);
            }
            return 0;
        }
    };

}
