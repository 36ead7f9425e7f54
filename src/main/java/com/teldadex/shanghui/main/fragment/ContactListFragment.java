/*
 * Contacts tab. After views are set up, it asks TeamService for the account's team categories,
 * builds a list of entry rows from them, and then adds a ContactsFragment that shows those rows.
 * Each row is a FunctionItem: fixed static instances stand for built-in pages such as the
 * department list, and one new instance per fetched category carries its team type and title.
 * FunctionViewHolder draws each row's label and icon, and openItem maps a tapped row to the
 * activity it opens by comparing identity with the static instances. If the fetch does not
 * succeed, only the four built-in rows are listed.
 */
package com.teldadex.shanghui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.teldadex.sdk.uikit.StoragePaths;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.contact.ContactsFragment;
import com.teldadex.sdk.uikit.contact.ContactsFragment.ContactDataProvider;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.data.adapter.ContactSearchAdapter;
import com.teldadex.sdk.uikit.contact.data.viewholder.ContactViewHolder;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.contact.activity.BlackListActivity;
import com.teldadex.shanghui.contact.activity.DepartListActivity;
import com.teldadex.shanghui.main.activity.SystemMessageActivity;
import com.teldadex.shanghui.main.activity.TeamCustomerListActivity;
import com.teldadex.shanghui.main.activity.TeamListActivity;
import com.teldadex.shanghui.session.SessionHelper;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.retrofitnetwork.entity.TeamProto;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录页面
 */
public class ContactListFragment extends MainTabFragment {
    /**
     * Set by showContacts; while it is null, refreshContacts does nothing.
     */
    private ContactsFragment contactsFragment;

    public ContactListFragment() {
        setContainerId(R.layout.contacts_list);
    }

    // 通讯录功能入口项
    public final static class FunctionItem extends ContactItem {

        /**
         * Identity matters: openItem and FunctionViewHolder compare rows with these fields using
         * ==, so a row built from a fetched category never matches them, even with the same type
         * or title.
         */
        final static FunctionItem systemMessage = new FunctionItem();
        final static FunctionItem discussionGroup = new FunctionItem();

        static {
            new FunctionItem();
        }

        final static FunctionItem blackList = new FunctionItem();
        final static FunctionItem myChat = new FunctionItem();
        final static FunctionItem departList = new FunctionItem();
        final static FunctionItem managerTeam = new FunctionItem();
        final static FunctionItem joinedTeam = new FunctionItem();
        final static FunctionItem teamCustomers = new FunctionItem();

        /**
         * type and title are set only on category rows; the static rows keep these defaults and
         * are recognised by identity instead.
         */
        private int type = 0;

        private String title = "";

        static List<ContactItem> createDefaultItems() {
            // Each call returns a new list, so category rows appended by a caller stay out of
            // other calls' lists, though all of them share the same four static items.
            List<ContactItem> items = new ArrayList<>();
                    items.add(departList);
                    items.add(discussionGroup);
                    items.add(managerTeam);
                    items.add(joinedTeam);
            return items;
        }

        @Override
        public String getContactId() {
            // Function rows stand for no contact, so they carry no contact id and all report item
            // type 0.
            return null;
        }

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public String getTitle() {
            return this.title;
        }

        @Override
        public int getType() {
            return this.type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        static void openItem(Context context, ContactItem contactItem) {
            // Example: a row built from a category with team type T and name N matches none of the
            // static items and reaches the last branch, which opens TeamListActivity with T and N.
            // The numeric codes in the other branches are passed to the activities as they stand.
            if (contactItem == systemMessage) {
                SystemMessageActivity.start(context);
            } else if (contactItem == discussionGroup) {
                TeamListActivity.start(context, 131073);
            } else if (contactItem == managerTeam) {
                TeamListActivity.start(context, 131075);
            } else if (contactItem == joinedTeam) {
                TeamListActivity.start(context, 131076);
            } else if (contactItem == myChat) {
                // Opens a chat whose peer is the current account itself.
                SessionHelper.startSelfChat(context, SDKGlobal.currAccount());
            } else if (contactItem == blackList) {
                BlackListActivity.start(context);
            } else if (contactItem == departList) {
                DepartListActivity.start(context);
            } else if (contactItem == teamCustomers) {
                TeamCustomerListActivity.start(context, 131077);
            } else {
                TeamListActivity.start(context, contactItem.getType(), contactItem.getTitle(), true);
            }
        }

        // holder(文本+红点提醒)
        public final static class FunctionViewHolder extends ContactViewHolder<FunctionItem> {
            private AvatarImageView avatarView; // 头像
            private TextView nameView; // 名称
            private TextView newMsgView; // 新消息提醒

            @Override
            public View inflate(LayoutInflater layoutInflater) {
                // Inflated with a null parent, so the layout_ attributes on the root in the XML
                // are not applied.
                View view = layoutInflater.inflate(R.layout.func_contacts_item, null);
                avatarView = view.findViewById(R.id.img_head);
                nameView = view.findViewById(R.id.tv_func_name);
                newMsgView = view.findViewById(R.id.tab_new_msg_label);
                return view;
            }

            @Override
            public void refresh(ContactSearchAdapter contactSearchAdapter, int position, FunctionItem functionItem) {
                // Built-in rows take a string resource and a fixed icon. departList takes its name
                // from StoragePaths and teamCustomers a column name from RoleManagerUtil, while
                // category rows show their own title with the team icon.
                if (functionItem == discussionGroup) {
                    nameView.setText(context.getResources().getString(R.string.discussion_group));
                    new AvatarLoader().displayDefaultAvatar(R.drawable.ic_secretary, avatarView);
                } else if (functionItem == managerTeam) {
                    nameView.setText(context.getResources().getString(R.string.my_manager_team));
                    new AvatarLoader().displayDefaultAvatar(R.drawable.ic_advanced_manage_team, avatarView);
                } else if (functionItem == joinedTeam) {
                    nameView.setText(context.getResources().getString(R.string.my_join_team));
                    new AvatarLoader().displayDefaultAvatar(R.drawable.ic_advanced_team, avatarView);
                } else if (functionItem == departList) {
                    nameView.setText(StoragePaths.departListName);
                    new AvatarLoader().displayDefaultAvatar(R.drawable.ic_depart_list, avatarView);
                } else if (functionItem == teamCustomers) {
                    nameView.setText(RoleManagerUtil.getInstance().showColumnName());
                    new AvatarLoader().displayDefaultAvatar(R.drawable.ic_advanced_team, avatarView);
                } else {
                    nameView.setText(functionItem.getTitle());
                    new AvatarLoader().displayDefaultAvatar(R.drawable.ic_advanced_team, avatarView);
                }

                // The new-message label is hidden for every row except systemMessage, which keeps
                // the label as the layout inflated it.
                if (functionItem != systemMessage) {
                    newMsgView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void inflateTabLayout() {
        // Fetches categories for the current account; the literal arguments are passed to
        // fetchTeamCategory as they stand.
        SDKGlobal.getService(TeamService.class).fetchTeamCategory(SDKGlobal.currAccount(),
                1, 1, "").setCallback(new RequestCallback<List<TeamProto.Team>>() {
            @Override
            public void onSuccess(List<TeamProto.Team> param) {
                // Success starts from the built-in rows and appends one FunctionItem per returned
                // category, in response order; a null list yields only the built-in rows. Example:
                // two categories give six rows, the four defaults followed by the two categories.
                List<ContactItem> items = FunctionItem.createDefaultItems();
                if (param != null) {
                    for (int i = 0; i < param.size(); i++) {
                        FunctionItem functionItem = new FunctionItem();
                        TeamProto.Team category = param.get(i);
                        functionItem.setType(category.getTeamType());
                        functionItem.setTitle(category.getName());
                        items.add(functionItem);
                    }
                }
                showContacts(items);
            }

            @Override
            public void onException(Throwable exception) {
                // Exception and failure both show only the built-in rows, so the tab still lists
                // its entries when the fetch does not succeed.
                List<ContactItem> items = FunctionItem.createDefaultItems();
                showContacts(items);
            }

            @Override
            public void onFailed(int code) {
                List<ContactItem> items = FunctionItem.createDefaultItems();
                showContacts(items);
            }
        });
    }

    @Override
    public void refreshContacts() {
        // Does nothing until showContacts has created the child fragment.
        if (contactsFragment != null) {
            contactsFragment.reloadData();
        }
    }

    @Override
    protected void initViews() {
        inflateTabLayout();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calls the inherited refresh once the host activity exists.
        refresh();
    }

    private void showContacts(final List<ContactItem> items) {
        // Only the first call adds a ContactsFragment; later calls return here and keep the rows
        // that were shown first.
        if (contactsFragment != null) {
            return;
        }
        contactsFragment = new ContactsFragment();
        contactsFragment.setContainerId(R.id.contact_fragment);
        UI activity = (UI) getActivity();
        if (activity == null) {
            return;
        }
        // The field keeps the instance that addFragment returns, and that instance is the one
        // given the data provider below.
        contactsFragment = (ContactsFragment) activity.addFragment(contactsFragment);
        // The provider is the only link between the child fragment and this tab: it names
        // FunctionViewHolder as the row holder, serves the list built from the fetch, and routes
        // taps to openItem with the current activity.
        ContactDataProvider provider = new ContactDataProvider() {

            @Override
            public Class<? extends ContactViewHolder<? extends ContactItem>> getViewHolderClass() {
                return FunctionItem.FunctionViewHolder.class;
            }

            @Override
            public List<ContactItem> getItems() {
                return items;
            }

            @Override
            public void onItemClick(ContactItem contactItem) {
                FunctionItem.openItem(getActivity(), contactItem);
            }
        };
        contactsFragment.setDataProvider(provider);
    }
}
