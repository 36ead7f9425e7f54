/*
 * Lists the teams held in TeamDataCache, filtered by the int type passed in the intent, and opens
 * a team chat when one is tapped. onCreate reads the extras, picks the toolbar title, builds the
 * adapter, fills it once through load(), and only then registers an observer that reruns load() on
 * every team update or removal. onDestroy unregisters that observer. load() chooses a
 * TeamTypeEnum, refills the adapter from the cache and shows the no-data view when nothing
 * matched.
 */
package com.teldadex.shanghui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.session.SessionHelper;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.List;

/**
 * 群列表：讨论组（131073）、我管理的群（131075）、我加入的群（131076），或某个群分类的群（按群类型）。点击进入群聊。
 */
public class TeamListActivity extends UI {

    private static final String EXTRA_TYPE = "EXTRA_DATA_ITEM_TYPES";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";

    private int type;

    private boolean category;

    private ArrayAdapter<Team> adapter;

    private View noDataView;

    /**
     * Any update or removal rebuilds the whole list, whichever teams changed.
     */
    private final TeamDataCache.TeamDataObserver teamObserver = new TeamDataCache.TeamDataObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            load();
        }

        @Override
        public void onRemoveTeam(Team team) {
            load();
        }
    };

    public static void start(Context context, int itemTypes) {
        Intent intent = new Intent(context, TeamListActivity.class);
        intent.putExtra(EXTRA_TYPE, itemTypes);
        context.startActivity(intent);
    }

    /**
     * With category set, teamType is a team type value and title names the category.
     */
    public static void start(Context context, int teamType, String title, boolean category) {
        Intent intent = new Intent(context, TeamListActivity.class);
        intent.putExtra(EXTRA_TYPE, teamType);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CATEGORY, category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_list_activity);
        // With no type extra the screen falls back to 131073.
        type = getIntent().getIntExtra(EXTRA_TYPE, 131073);
        category = getIntent().getBooleanExtra(EXTRA_CATEGORY, false);

        ToolbarOptions options = new ToolbarOptions();
        // Outside a category, 131075 and 131076 get their own titles and every other value,
        // including the default, gets the discussion-group title. With category set, the title
        // comes only from the extra.
        options.title = category ? getIntent().getStringExtra(EXTRA_TITLE)
                : getString(type == 131075 ? R.string.my_manager_team
                : type == 131076 ? R.string.my_join_team : R.string.discussion_group);
        setToolBar(R.id.toolbar, options);

        noDataView = findViewById(R.id.rl_no_data_parent);
        ListView listView = findViewById(R.id.group_list);
        adapter = new ArrayAdapter<Team>(this, R.layout.func_contacts_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.func_contacts_item, parent, false);
                }
                Team team = getItem(position);
                // A recycled row still gets its avatar and name set again for the team at this
                // position.
                new AvatarLoader().loadTeamAvatar(team.getId(), (ImageView) convertView.findViewById(R.id.img_head));
                ((TextView) convertView.findViewById(R.id.tv_func_name)).setText(team.getName());
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        // The click goes to the item at the tapped position, so it always follows the adapter's
        // current contents.
        listView.setOnItemClickListener((parent, view, position, id) ->
                SessionHelper.startTeamSession(this, adapter.getItem(position).getId()));

        // This must come after adapter and noDataView are assigned, because load() uses both.
        load();
        TeamDataCache.getInstance().registerTeamDataObserver(teamObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so load() stops running against
        // this activity's views once it is destroyed.
        TeamDataCache.getInstance().unregisterTeamDataObserver(teamObserver);
    }

    private void load() {
        // In a category, type is read as a team type value. Otherwise 131073 means Normal teams
        // and any other value means Advanced ones.
        TeamTypeEnum teamType = category ? TeamTypeEnum.typeOfValue(type)
                : type == 131073 ? TeamTypeEnum.Normal : TeamTypeEnum.Advanced;
        // Clearing first keeps repeated observer calls from adding the same team twice.
        adapter.clear();
        for (Team team : TeamDataCache.getInstance().getAllTeamsByType(teamType)) {
            // 131075 takes the advanced teams I own or manage, 131076 the others
            if (category || type == 131073 || (type == 131075) == isManager(team)) {
                adapter.add(team);
            }
        }
        noDataView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static boolean isManager(Team team) {
        // If the cache has no member record for the current account, isManager gives false. Any
        // member type other than Normal counts as managing.
        TeamMember me = TeamDataCache.getInstance().getTeamMember(team.getId(), SDKGlobal.currAccount());
        return me != null && me.getType() != TeamMemberType.Normal;
    }
}
