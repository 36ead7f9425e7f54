/*
 * Shows a list of teams of one kind, chosen by an item-type code passed in the launching intent.
 * That code sets the toolbar title, builds the ContactQuery the search adapter loads from, and
 * picks the team type whose count decides whether a toast is shown. Load results arrive in
 * onDataLoaded, which swaps the list for a no-data view when nothing came back. A team-cache
 * observer is registered at the end of onCreate and removed in onDestroy, and on any team update
 * or removal it reloads the adapter. Tapping a contact row opens a team session.
 */
package com.teldadex.shanghui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.contact.core.item.ContactInfoItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.data.listener.ContactDataListener;
import com.teldadex.sdk.uikit.contact.data.model.ContactDataResult;
import com.teldadex.sdk.uikit.contact.data.adapter.ContactSearchAdapter;
import com.teldadex.sdk.uikit.contact.data.model.ContactSearchTypeProvider;
import com.teldadex.sdk.uikit.contact.data.query.ContactQuery;
import com.teldadex.sdk.uikit.contact.data.viewholder.ContactViewHolder;
import com.teldadex.sdk.uikit.contact.data.viewholder.EmptyViewHolder;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.session.SessionHelper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.List;

public class TeamCustomerListActivity extends UI implements AdapterView.OnItemClickListener, ContactDataListener<ContactDataResult> {

    private ListView listView;

    private ContactSearchAdapter adapter;

    /**
     * Item-type code read from the intent; onCreate uses it for the title, the query and the
     * team-count check.
     */
    private int itemTypes;

    private RelativeLayout noDataView;

    /**
     * Reloads the whole list on any team update or removal; it touches adapter, so it is
     * registered only after onCreate has created the adapter.
     */
    TeamDataCache.TeamDataObserver teamListener = new TeamDataCache.TeamDataObserver() {

        @Override
        public void onUpdateTeams(List<Team> teams) {
            adapter.load(true);
        }

        @Override
        public void onRemoveTeam(Team team) {
            adapter.load(true);
        }
    };

    /**
     * Pass true to start observing the team cache and false to stop; onCreate and onDestroy make
     * these calls as a pair.
     */
    private void observeTeams(boolean register) {
        if (register) {
            TeamDataCache.getInstance().registerTeamDataObserver(teamListener);
        } else {
            TeamDataCache.getInstance().unregisterTeamDataObserver(teamListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to 131074, so such an intent gets the advanced_team title and
        // a count of Advanced teams.
        itemTypes = getIntent().getIntExtra("EXTRA_DATA_ITEM_TYPES", 131074);

        setContentView(R.layout.group_list_activity);

        noDataView = (RelativeLayout) findViewById(R.id.rl_no_data_parent);

        ToolbarOptions options = new ToolbarOptions();
        // Chained conditional over the code: for example 131073 gives discussion_group, 131077
        // takes its title from RoleManagerUtil, and any unlisted code gives an empty title.
        options.title =
                itemTypes == 131074 ?
                        getResources().getString(R.string.advanced_team) :
                        itemTypes == 131073 ?
                                getResources().getString(R.string.discussion_group) : itemTypes == 131075 ?
                                getResources().getString(R.string.my_manager_team) : itemTypes == 131076 ?
                                getResources().getString(R.string.my_join_team) : itemTypes == 131077 ?
                                RoleManagerUtil.getInstance().showColumnName() : "";
        setToolBar(R.id.toolbar, options);

        listView = (ListView) findViewById(R.id.group_list);

        CustomerDataProvider dataProvider = new CustomerDataProvider();
        ContactQuery getContactInfoParam = new ContactQuery(itemTypes);

        // The hooks are overridden with no behaviour, and onNonDataItems returns null.
        adapter = new ContactSearchAdapter(this, dataProvider, getContactInfoParam, this) {
            @Override
            protected void onPreReady() {
            }

            @Override
            protected void onPostLoad(boolean emptyResult, String filterStr, boolean noExist) {
            }

            @Override
            protected List<ContactItem> onNonDataItems() {
                return null;
            }
        };
        // View holders are keyed by item type, -1 for empty rows and 2 for contact rows; type 2 is
        // also the only type that onItemClick and getTypeKey handle.
        adapter.addViewHolder(-1, EmptyViewHolder.class);
        adapter.addViewHolder(2, ContactViewHolder.class);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        // Any change of scroll state hides the soft keyboard.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                TeamCustomerListActivity.this.showKeyboard(false);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        /**
         * 如果 得到的群数量为0 则提示
         */
        TeamTypeEnum teamType = null;
        // Codes 131074, 131075 and 131076 all count Advanced teams, and 131073 counts Normal ones;
        // 131077 and unknown codes leave teamType null.
        switch (itemTypes) {
            case 131074:
            case 131076:
            case 131075:
                teamType = TeamTypeEnum.Advanced;
                break;
            case 131073:
                teamType = TeamTypeEnum.Normal;
                break;
        }

        int classfy = UcSTARSDKClient.getService(TeamService.class)
                .queryTeamCountByTypeBlock(teamType);

        // A zero count only raises a toast, and the list is still loaded below; codes outside the
        // four listed show no toast.
        if (classfy == 0) {
            switch (itemTypes) {
                case 131074:
                case 131075:
                case 131076:
                    ToastHelper.showTextRes(R.string.no_team);
                    break;
                case 131073:
                    ToastHelper.showTextRes(R.string.no_normal_team);
                    break;
            }

        }

        // First load; its result comes back through onDataLoaded.
        adapter.load(true);

        observeTeams(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the cache from calling reload on this activity's adapter once it is destroyed.
        observeTeams(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only type-2 rows open a session, with the contact id used as the team id; the cast
        // relies on those rows being ContactInfoItem.
        ContactItem item = adapter.getItem(position);

        switch (item.getItemType()) {
            case 2:
                SessionHelper.startTeamSession(TeamCustomerListActivity.this, ((ContactInfoItem) item).getContactInfo().getContactId());
                break;
            default:
                break;
        }
    }

    /**
     * teamType is stored under the same extra key that onCreate reads, as the item-type code.
     */
    public static final void start(Context context, int teamType) {
        Intent intent = new Intent();
        intent.setClass(context, TeamCustomerListActivity.class);
        intent.putExtra("EXTRA_DATA_ITEM_TYPES", teamType);
        context.startActivity(intent);
    }

    @Override
    public void onDataLoaded(ContactDataResult result) {
        List<ContactItem> namecards = result.getItems();
        // A null or empty item list shows noDataView and hides the list; any items reverse that.
        if (namecards == null || namecards.size() < 1) {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Puts every type-2 item into a single group with key "?"; any other item type gets a null
     * key.
     */
    private static class CustomerDataProvider extends ContactSearchTypeProvider {
        CustomerDataProvider() {
            super();
            addGroup("?", 0, "");
        }

        @Override
        public String getTypeKey(ContactItem item) {
            switch (item.getItemType()) {
                case 2:
                    return "?";
            }
            return null;
        }
    }

}
