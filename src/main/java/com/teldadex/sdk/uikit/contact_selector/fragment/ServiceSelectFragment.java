/*
 * Lists service team members for picking, in one of two modes set by the "id" argument. With an
 * empty id it queries TeamService for the members of teamId and wraps each as a ServiceMemberItem,
 * keeping only managers and owners when isOnlyShowManager is set. Tapping a member in
 * single-select mode returns its account to ServiceSelectActivity. With a non-empty id it copies
 * the items cached in ServiceMemberCache for that id, and tapping one opens a new instance in the
 * first mode for the tapped item's team. The members list is shared with the adapter, and
 * updateEmptyState swaps between the list and the empty view.
 */
package com.teldadex.sdk.uikit.contact_selector.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.contact.core.item.ContactItemFilter;
import com.teldadex.sdk.uikit.contact.data.model.ContactListAdapter;
import com.teldadex.sdk.uikit.contact.data.model.ServiceMemberItem;
import com.teldadex.sdk.uikit.contact.data.provider.ServiceMemberCache;
import com.teldadex.sdk.uikit.contact_selector.activity.ServiceSelectActivity;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

public class ServiceSelectFragment extends Fragment {
    ContactListAdapter adapter = null;
    /**
     * The same list object is handed to the adapter and filled in place.
     */
    List<ServiceMemberItem> members = new ArrayList<ServiceMemberItem>();

    private String parentId = "";
    private String contactId = "";
    private String teamId = "";


    private ContactItemFilter disableFilter = null;
    private ContactItemFilter itemFilter = null;
    private RelativeLayout emptyView;
    private ListView listView;

    private boolean multiSelect;
    /**
     * Read from "isOnlyShowManager", which defaults to false when the key is absent.
     */
    private boolean onlyShowManager = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            parentId = args.getString("pid");
            contactId = args.getString("id");
            teamId = args.getString("teamId");
            disableFilter = (ContactItemFilter) args.getSerializable("itemDisableFilter");
            itemFilter = (ContactItemFilter) args.getSerializable("itemFilter");
            multiSelect = args.getBoolean("multi", true);
            onlyShowManager = args.getBoolean("isOnlyShowManager");
        }

        final ServiceSelectActivity activity = (ServiceSelectActivity) getActivity();
        // When parentId is "0", flag 1 (POP_BACK_STACK_INCLUSIVE) pops the departSelectTag entry
        // and all entries above it. Otherwise only the top entry is popped. Child instances opened
        // here get an empty pid, so they take the second path.
        activity.setBackPressListener(new ServiceSelectActivity.BackPressListener() {
            @Override
            public void handleBack() {
                if (getActivity() != null) {
                    if ("0".equals(parentId)) {
                        getActivity().getSupportFragmentManager().popBackStack(ServiceSelectActivity.departSelectTag, 1);
                    } else {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            }
        });

        View view = LayoutInflater.from(getActivity()).inflate(LayoutIds.service_select_layout, container, false);

        emptyView = view.findViewById(IdRes.rl_no_data_parent);
        listView = view.findViewById(IdRes.depart_select_listview);

        // The fragment instance outlives its view while on the back stack, so onCreateView can run
        // again. Clearing first keeps members from being added twice.
        members.clear();
        if (TextUtils.isEmpty(contactId)) {
            adapter = new ContactListAdapter(getActivity(), members);

            // The callback's parameter shadows the members field, which is why
            // ServiceSelectFragment.this.members is written out below.
            UcSTARSDKClient.getService(TeamService.class).queryServiceMemberList(teamId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
                @Override
                public void onResult(int code, List<TeamMember> members, Throwable exception) {
                    // A null result adds nothing, but the adapter and empty state are still
                    // updated, so a null result shows the empty view.
                    if (members != null) {
                        for (int i = 0; i < members.size(); i++) {
                            ServiceMemberItem inf = new ServiceMemberItem();

                            inf.name = members.get(i).getName();
                            inf.account = members.get(i).getAccount();
                            inf.itemType = 10;
                            // Only TeamMemberType.Manager and Owner entries are kept. For example,
                            // an owner, a manager and two members of other types yield two items.
                            if (onlyShowManager) {
                                if (TeamMemberType.Manager == members.get(i).getType() || TeamMemberType.Owner == members.get(i).getType()) {
                                    ServiceSelectFragment.this.members.add(inf);
                                }
                            } else {
                                ServiceSelectFragment.this.members.add(inf);
                            }

                        }
                    }
                    adapter.updateData(ServiceSelectFragment.this.members);
                    updateEmptyState(ServiceSelectFragment.this.members);
                }
            });
        } else {
            List<ServiceMemberItem> array = ServiceMemberCache.membersById.get(contactId);

            // Called before the copy loop, while members is still empty, so the outcome depends
            // only on the size of array.
            updateEmptyState(array);

            // Each cached item is copied field by field, so members holds new objects rather than
            // the cached ones.
            for (int i = 0; i < array.size(); i++) {
                ServiceMemberItem inf = new ServiceMemberItem();

                inf.itemType = array.get(i).itemType;
                inf.name = array.get(i).name;

                inf.avatar = array.get(i).avatar;
                inf.description = array.get(i).description;
                inf.teamId = array.get(i).teamId;
                inf.extra = array.get(i).extra;
                inf.title = array.get(i).title;
                inf.account = array.get(i).account;

                members.add(inf);
            }
            // Built only after the copies are in members.
            adapter = new ContactListAdapter(getActivity(), members);

        }


        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceMemberItem item = adapter.getItem(position);
                // A non-empty contactId means this instance shows cached items. The tap opens the
                // item's team with an empty pid and id, so the new instance runs the query path.
                if (!TextUtils.isEmpty(contactId)) {

                    Fragment newFragment = new ServiceSelectFragment();
                    FragmentTransaction transaction = ServiceSelectFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", "");
                    bundle.putString("id", "");
                    bundle.putString("teamId", item.teamId);
                    bundle.putSerializable("itemFilter", itemFilter);
                    bundle.putSerializable("itemDisableFilter", disableFilter);
                    bundle.putBoolean("isOnlyShowManager", onlyShowManager);
                    bundle.putBoolean("multi", multiSelect);

                    newFragment.setArguments(bundle);
                    transaction.replace(IdRes.depart_select_frame_layout, newFragment);
                    // The back stack entry is named after the tapped item's title.
                    transaction.addToBackStack(item.title);
                    transaction.commit();
                } else {
                    // Only single-select mode acts on a member tap. In multi-select mode the tap
                    // does nothing here.
                    if (!multiSelect) {
                        // Tapping the signed-in account shows a short toast and returns no result.
                        if (SDKGlobal.currAccount().equals(item.account)) {
                            Toast.makeText(getActivity(), "不能对自己账号进行操作", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ArrayList<String> result = new ArrayList<>();
                        result.add(item.account);

                        // Pops the departSelectTag entry and everything above it before passing
                        // the one account to the activity.
                        activity.getSupportFragmentManager().popBackStack(ServiceSelectActivity.departSelectTag, 1);

                        activity.returnResult(result);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the empty view when members is null, when members is empty and array is null, or when
     * array is empty. From the query callback, array is members itself, so 0 items shows the empty
     * view and 3 items shows the list.
     */
    public void updateEmptyState(List<ServiceMemberItem> array) {
        if (members == null || (members.size() < 1 && array == null) || array.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }
}
