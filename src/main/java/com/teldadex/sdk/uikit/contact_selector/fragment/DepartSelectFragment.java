/*
 * Shows one level of a department listing as a picker, with departments (type 7) and members (type
 * 8) loaded by ContactSelectAdapter for the parentId given in the arguments. Tapping a department
 * pushes a new instance of this fragment for that department onto the back stack, with the same
 * filters and selection mode, so each level is its own back stack entry. Tapping a member either
 * toggles its selection and reports the change to ContactSelectActivity, or in single mode unwinds
 * the department stack and returns that member's id. onDataLoaded switches between the list and
 * the empty view when the adapter's results arrive.
 */
package com.teldadex.sdk.uikit.contact_selector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactInfoItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItemFilter;
import com.teldadex.sdk.uikit.contact.data.listener.ContactDataListener;
import com.teldadex.sdk.uikit.contact.data.model.ContactDataResult;
import com.teldadex.sdk.uikit.contact.data.model.ContactInfo;
import com.teldadex.sdk.uikit.contact.data.model.ContactSearchTypeProvider;
import com.teldadex.sdk.uikit.contact.data.query.ContactQuery;
import com.teldadex.sdk.uikit.contact_selector.activity.ContactSelectActivity;
import com.teldadex.sdk.uikit.contact_selector.adapter.ContactSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class DepartSelectFragment extends Fragment implements ContactDataListener<ContactDataResult> {
    /**
     * Replaced by the "pid" argument whenever arguments are present.
     */
    private String parentId = "";
    private ContactItemFilter disableFilter = null;
    private ContactItemFilter itemFilter = null;
    private RelativeLayout emptyView;
    private ListView listView;

    private boolean multiSelect;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            parentId = args.getString("pid");
            disableFilter = (ContactItemFilter) args.getSerializable("itemDisableFilter");
            itemFilter = (ContactItemFilter) args.getSerializable("itemFilter");
            // Defaults to true when arguments exist but lack "multi", yet stays false when there
            // are no arguments at all.
            multiSelect = args.getBoolean("multi", true);
        }

        // The host must be a ContactSelectActivity, or this cast fails.
        final ContactSelectActivity activity = (ContactSelectActivity) getActivity();
        // Each view creation registers this level's back handler on the activity.
        activity.setBackPressListener(new ContactSelectActivity.ContactBackListener() {

            @Override
            public void handleBack() {
                if (getActivity() != null) {
                    // When parentId is "0", flag 1 (FragmentManager.POP_BACK_STACK_INCLUSIVE) pops
                    // the departSelectTag entry and everything above it. At any other level only
                    // the top entry is popped, which returns to the previous department.
                    if ("0".equals(parentId)) {
                        getActivity().getSupportFragmentManager().popBackStack(ContactSelectActivity.departSelectTag, 1);

                    } else {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            }
        });

        View view = LayoutInflater.from(getActivity()).inflate(LayoutIds.depart_select_layout, container, false);

        emptyView = view.findViewById(IdRes.rl_no_data_parent);
        listView = view.findViewById(IdRes.depart_select_listview);

        // item types: 7 = department, 8 = department member
        ContactQuery dataQuery = new ContactQuery(7, 8);

        // No extra non-data rows are added. The empty state is handled in onDataLoaded, not in
        // onPostLoad.
        final ContactSelectAdapter adapter = new ContactSelectAdapter(activity, new DepartTypeMapper(), dataQuery, this) {
            @Override
            protected List<ContactItem> onNonDataItems() {
                return null;
            }

            @Override
            protected void onPostLoad(boolean empty, String queryText, boolean all) {
            }
        };

        // Both item types share one holder class, and the class is chosen by the selection mode.
        if (multiSelect) {
            adapter.addViewHolder(7, com.teldadex.sdk.uikit.viewholder.selector.MultiSelectViewHolder.class);
            adapter.addViewHolder(8, com.teldadex.sdk.uikit.viewholder.selector.MultiSelectViewHolder.class);
        } else {
            adapter.addViewHolder(7, com.teldadex.sdk.uikit.viewholder.selector.SingleSelectViewHolder.class);
            adapter.addViewHolder(8, com.teldadex.sdk.uikit.viewholder.selector.SingleSelectViewHolder.class);
        }


        adapter.setFilter(itemFilter);
        adapter.setDisableFilter(disableFilter);

        // The adapter was built with this fragment as its ContactDataListener, so the loaded
        // result arrives in onDataLoaded.
        adapter.query(parentId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No extra rows are added, so the click position indexes the adapter data
                // directly.
                ContactItem item = adapter.getDatas().getItem(position);
                if (item.getItemType() == 7) // 部门
                {
                    ContactInfo contactInfo = ((ContactInfoItem) item).getContactInfo();

                    // Shadows the field. This is the clicked department's id, which becomes the
                    // child level's "pid".
                    final String parentId = contactInfo.getContactId();

                    final String tag = contactInfo.getDisplayName();

                    // The child gets the same filters and selection mode. Its back stack entry is
                    // named after the department's display name.
                    Fragment newFragment = new DepartSelectFragment();
                    FragmentTransaction transaction = DepartSelectFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", parentId);
                    bundle.putSerializable("itemFilter", itemFilter);
                    bundle.putSerializable("itemDisableFilter", disableFilter);
                    bundle.putBoolean("multi", multiSelect);

                    newFragment.setArguments(bundle);
                    transaction.replace(IdRes.depart_select_frame_layout, newFragment);
                    transaction.addToBackStack(tag);
                    transaction.commit();
                } else if (item.getItemType() == 8) {
                    ContactInfo contactInfo = ((ContactInfoItem) item).getContactInfo();

                    if (multiSelect) {

                        // Toggles the row. The activity is told true after a deselect and false
                        // after a select.
                        if (adapter.isSelected(position)) {
                            adapter.cancelItem(position);

                            activity.onContactSelectChanged(contactInfo, true);
                        } else {
                            adapter.selectItem(position);
                            activity.onContactSelectChanged(contactInfo, false);
                        }
                    } else {
                        // Pops the whole department stack before handing the single id to the
                        // activity.
                        ArrayList<String> result = new ArrayList<String>();
                        result.add(contactInfo.getContactId());

                        activity.getSupportFragmentManager().popBackStack(ContactSelectActivity.departSelectTag, 1);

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
     * A null or empty item list shows the empty view and hides the list. Any other result does the
     * reverse.
     */
    @Override
    public void onDataLoaded(ContactDataResult result) {
        if (result.getItems() == null || result.getItems().size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps item type 7 to "DEPART" and 8 to "DEPART_MEMBER", matching groups registered in the
     * constructor. Any other type maps to null.
     */
    private static class DepartTypeMapper extends ContactSearchTypeProvider {
        DepartTypeMapper() {
            addGroup("?", 0, "");
            addGroup("DEPART", 1, "");
            addGroup("DEPART_MEMBER", 2, "");
        }

        @Override
        public String getTypeKey(ContactItem item) {
            switch (item.getItemType()) {
                case 7:
                    return "DEPART";
                case 8:
                    return "DEPART_MEMBER";
                default:
                    return null;
            }
        }
    }
}
