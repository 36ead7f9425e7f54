/*
 * Opens a contact picker and hands the chosen accounts back to the calling activity. start sends
 * an Option through the intent; onCreate builds a ContactQuery and a ContactSelectAdapter from it,
 * and every list click goes through onContactClick. In multi mode two pieces of state must move
 * together: the list adapter's ticked ids and the SelectedContactAdapter grid at the bottom.
 * refreshSelection must run after either one changes, so the grid width and the button count stay
 * correct. The department row pushes a DepartSelectFragment onto the back stack; typing a search
 * pops it, and back presses go to the registered ContactBackListener while such a page is open.
 */
package com.teldadex.sdk.uikit.contact_selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;

import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.MenuIds;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.contact.core.item.ContactInfoItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItemFilter;
import com.teldadex.sdk.uikit.contact.data.listener.ContactDataListener;
import com.teldadex.sdk.uikit.contact.data.model.ContactDataResult;
import com.teldadex.sdk.uikit.contact.data.model.ContactInfo;
import com.teldadex.sdk.uikit.contact.data.model.ContactSearchTypeProvider;
import com.teldadex.sdk.uikit.contact.data.query.ContactQuery;
import com.teldadex.sdk.uikit.contact_selector.adapter.ContactSelectAdapter;
import com.teldadex.sdk.uikit.contact_selector.adapter.SelectedContactAdapter;
import com.teldadex.sdk.uikit.contact_selector.fragment.DepartSelectFragment;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.sdk.uikit.viewholder.selector.MultiSelectViewHolder;
import com.teldadex.sdk.uikit.viewholder.selector.SingleSelectViewHolder;
import com.ixtero.android.SDKGlobal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人选择器：列出好友或群成员，选项 choiceDepart 时另有进入机构树的一行。
 * <p>
 * Single select returns the clicked account at once; multi select returns the accounts in the
 * selected area when the button is pressed. Either way the accounts come back as the
 * "RESULT_DATA" string list with RESULT_OK.
 */
public class ContactSelectActivity extends UI implements ContactDataListener<ContactDataResult>,
        SearchView.OnQueryTextListener {

    /**
     * Back-stack name given to every department page in showDepartFragment and used by
     * onQueryTextChange to pop them.
     */
    public static String departSelectTag = "DepartSelectTag";

    /**
     * context is cast to Activity, so it has to be one; the accounts reach its onActivityResult
     * under requestCode.
     */
    public static void start(Context context, Option option, int requestCode) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.putExtra("EXTRA_DATA", option);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    // 返回键回调，有返回栈时交给监听者处理
    public interface ContactBackListener {
        /**
         * Called only from onBackPressed, and only while the fragment back stack holds at least
         * one entry.
         */
        void handleBack();
    }

    /**
     * Travels as a Serializable extra, so every field, itemFilter included, must itself be
     * serializable or sending the intent fails.
     */
    public static class Option implements Serializable {
        public ContactSelectType type = ContactSelectType.BUDDY;
        public String teamId = null; // TEAM_MEMBER 时的群ID
        public String title = "联系人选择器";
        public boolean multi = true;
        /**
         * Checked only in multi mode, and only before a new tick is added; unticking is never
         * blocked by it.
         */
        public int maxSelectNum = 2000;
        public ContactItemFilter itemFilter = null; // 过滤某些联系人
        public boolean choiceDepart = false; // 是否可从机构树中选人
    }

    public enum ContactSelectType {
        BUDDY,       // 好友
        TEAM_MEMBER  // 群成员
    }

    /**
     * Read once from the intent in onCreate; nothing here changes it afterwards.
     */
    private Option option;
    private ListView listView;
    private View noDataView;
    private Button selectButton;
    private GridView selectAreaGrid;
    private ContactSelectAdapter contactAdapter;
    private SelectedContactAdapter selectedAdapter;
    /**
     * Stays null until setBackPressListener is called, in which case back always uses the default
     * handling.
     */
    private ContactBackListener backListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.nim_contacts_select);
        // The Option has to arrive under EXTRA_DATA, as start puts it, because every later step
        // reads option.
        option = (Option) getIntent().getSerializableExtra("EXTRA_DATA");
        ToolbarOptions options = new ToolbarOptions();
        options.title = option.title;
        setToolBar(IdRes.toolbar, options);
        noDataView = findView(IdRes.rl_no_data_parent);

        // item types: 0 机构树入口, 1 好友, 3 群成员
        ContactQuery query = option.type == ContactSelectType.TEAM_MEMBER ? new ContactQuery(3)
                : option.choiceDepart ? new ContactQuery(0, 1) : new ContactQuery(1);
        // teamId is set on every query and stays null for BUDDY unless the caller fills it in.
        // Trace: TEAM_MEMBER with choiceDepart true still builds ContactQuery(3), so the
        // department row only ever appears in buddy lists.
        query.setTeamId(option.teamId);
        contactAdapter = new ContactSelectAdapter(this, new ContactSearchTypeProvider(), query, this);
        // One holder class serves all three item types, and only multi decides which one.
        Class<? extends SingleSelectViewHolder> holder = option.multi ? MultiSelectViewHolder.class : SingleSelectViewHolder.class;
        contactAdapter.addViewHolder(0, holder);
        contactAdapter.addViewHolder(1, holder);
        contactAdapter.addViewHolder(3, holder);
        // Contacts this filter matches are left out of the list; the same filter is passed on to
        // department pages.
        contactAdapter.setFilter(option.itemFilter);

        listView = (ListView) findView(IdRes.contact_list_view);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onContactClick(position);
            }
        });

        selectedAdapter = new SelectedContactAdapter(this);
        selectAreaGrid = (GridView) findView(IdRes.contact_select_area_grid);
        selectAreaGrid.setAdapter(selectedAdapter);
        selectAreaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the trailing empty cell removes nothing
                if (selectedAdapter.getItem(position) != null) {
                    // List ticks and grid cells are separate state, so a removal from the grid
                    // must also be cancelled in contactAdapter before refreshSelection redraws
                    // both.
                    contactAdapter.cancelItem(selectedAdapter.removeAt(position));
                    refreshSelection();
                }
            }
        });
        selectButton = (Button) findView(IdRes.btnSelect);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> accounts = new ArrayList<>();
                for (ContactInfo contact : selected()) {
                    accounts.add(contact.getContactId());
                }
                returnResult(accounts);
            }
        });
        // The rlCtrl bar is shown only in multi mode, since in single mode the first contact click
        // returns at once.
        findView(IdRes.rlCtrl).setVisibility(option.multi ? View.VISIBLE : View.GONE);
        // Runs before any data loads, so the button starts disabled with a count of 0.
        refreshSelection();

        // Results come back through onDataLoaded, because this activity was passed to the adapter
        // as its ContactDataListener.
        contactAdapter.load(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.contacts_search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(IdRes.action_search).getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView handle the submit itself; filtering already runs in
        // onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // the search runs on this screen's list, so the department pages above it are closed
        getSupportFragmentManager().popBackStack(departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        contactAdapter.query(newText);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Both conditions are needed: with no listener, or with no department page on the stack,
        // back closes the activity as usual.
        if (backListener != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            backListener.handleBack();
        } else {
            super.onBackPressed();
        }
    }

    public void setBackPressListener(ContactBackListener listener) {
        this.backListener = listener;
    }

    @Override
    public void onDataLoaded(ContactDataResult result) {
        // Only the empty view and list visibility change here; the rows themselves come from the
        // adapter.
        boolean empty = result.getItems().isEmpty();
        noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Branch order matters. The department row is checked first in both modes. Single mode returns
     * before any selection state is touched. In multi mode a ticked row is unticked before the
     * limit check, so a full selection can still shrink. Example with maxSelectNum 2 and two
     * ticked: tapping a third row only shows the toast, while tapping a ticked one unticks it.
     */
    private void onContactClick(int position) {
        ContactInfo contact = ((ContactInfoItem) contactAdapter.getItem(position)).getContactInfo();
        if (contact.getContactType() == 0) {
            showDepartFragment();
        } else if (!option.multi) {
            if (SDKGlobal.currAccount().equals(contact.getContactId())) {
                Toast.makeText(this, "不能对自己账号进行操作", Toast.LENGTH_SHORT).show();
                return;
            }
            // Wrapped in an ArrayList because putStringArrayListExtra needs one and singletonList
            // does not return one.
            returnResult(new ArrayList<>(Collections.singletonList(contact.getContactId())));
        } else if (contactAdapter.isSelected(position)) {
            contactAdapter.cancelItem(position);
            onContactSelectChanged(contact, true);
        } else if (selected().size() >= option.maxSelectNum) {
            Toast.makeText(this, "最多选择" + option.maxSelectNum + "人", Toast.LENGTH_SHORT).show();
        } else {
            contactAdapter.selectItem(position);
            onContactSelectChanged(contact, false);
        }
    }

    /**
     * A contact was selected, or deselected when cancelled is true, here or on a department page.
     */
    public void onContactSelectChanged(ContactInfo contact, boolean cancelled) {
        // removing first keeps a contact picked on two pages in the area once
        selectedAdapter.removeItem(contact);
        if (!cancelled) {
            selectedAdapter.addItem(contact);
        }
        refreshSelection();
    }

    /**
     * Returns an immutable empty list when the grid has no cells, so callers may read the result
     * but must not add to it.
     */
    private List<ContactInfo> selected() {
        return selectedAdapter.getCount() == 0 ? Collections.<ContactInfo>emptyList() : selectedAdapter.getSelectedItems();
    }

    private void refreshSelection() {
        int count = selected().size();
        // Example: three picks give the StringResources.ok text followed by " (3)" and an enabled
        // button; zero picks disable it.
        selectButton.setEnabled(count > 0);
        selectButton.setText(getString(StringResources.ok) + " (" + count + ")");
        // one 48dp column per cell, so the area scrolls sideways
        ViewGroup.LayoutParams params = selectAreaGrid.getLayoutParams();
        // The dp size is converted to pixels first. At a density of 2.0, 48dp is 96px, so five
        // cells make the grid 480px wide.
        params.width = selectedAdapter.getCount() * Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        selectAreaGrid.setLayoutParams(params);
        // Keeps at least one column, so an empty adapter still yields a valid column count.
        selectAreaGrid.setNumColumns(Math.max(1, selectedAdapter.getCount()));
        selectedAdapter.notifyDataSetChanged();
    }

    private void showDepartFragment() {
        DepartSelectFragment fragment = new DepartSelectFragment();
        Bundle args = new Bundle();
        // Every page opened from here starts at pid "0", and itemFilter and multi carry this
        // screen's rules over to it.
        args.putString("pid", "0");
        args.putSerializable("itemFilter", option.itemFilter);
        args.putBoolean("multi", option.multi);
        fragment.setArguments(args);
        // replace swaps out any page already in the frame, and each push adds one more back-stack
        // entry named departSelectTag.
        getSupportFragmentManager().beginTransaction()
                .replace(IdRes.depart_select_frame_layout, fragment)
                .addToBackStack(departSelectTag)
                .commit();
    }

    /**
     * Takes an ArrayList because putStringArrayListExtra requires one, and it finishes the
     * activity right after setting the result.
     */
    public void returnResult(ArrayList<String> accounts) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("RESULT_DATA", accounts));
        finish();
    }
}
