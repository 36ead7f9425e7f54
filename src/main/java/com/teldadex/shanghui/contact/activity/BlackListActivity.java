/*
 * Lists blocked accounts by display name and takes one off the block list after the user confirms.
 * onCreate builds the list and calls load, which copies FriendService's block list into accounts
 * and mirrors it as names in the adapter. confirmRemove asks for confirmation, sends the removal
 * and reloads once the result comes back.
 */
package com.teldadex.shanghui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.shanghui.R;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.friend.FriendService;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单：列出被拉黑的用户，点击后确认即移出黑名单
 */
public class BlackListActivity extends UI {

    /**
     * Account ids in the same order as the adapter's names, so a clicked row index maps back to
     * its account.
     */
    private final List<String> accounts = new ArrayList<>();

    private ArrayAdapter<String> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BlackListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the group list layout, which must hold the toolbar, group_list and
        // rl_no_data_parent views.
        setContentView(R.layout.group_list_activity);
        ToolbarOptions options = new ToolbarOptions();
        options.title = "黑名单";
        setToolBar(R.id.toolbar, options);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.group_list);
        listView.setAdapter(adapter);
        // Indexing accounts by row position holds only because load fills both lists in the same
        // order.
        listView.setOnItemClickListener((parent, view, position, id) -> confirmRemove(accounts.get(position)));
        load();
    }

    private void load() {
        // Both lists are cleared first, so a reload replaces the rows instead of appending
        // duplicates.
        accounts.clear();
        accounts.addAll(UcSTARSDKClient.getService(FriendService.class).getBlackList());
        adapter.clear();
        for (String account : accounts) {
            adapter.add(UcUserInfoCache.getInstance().getUserDisplayName(account));
        }
        // The empty-state view shows only when no account is blocked.
        findViewById(R.id.rl_no_data_parent).setVisibility(accounts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void confirmRemove(final String account) {
        DialogHelper.createConfirmDialog(this, null, "将" + UcUserInfoCache.getInstance().getUserDisplayName(account) + "移出黑名单？", true,
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        UcSTARSDKClient.getService(FriendService.class).removeFromBlackList(account).setCallback(new RequestCallbackWrapper<Void>() {
                            @Override
                            public void onResult(int code, Void result, Throwable exception) {
                                // Reloads whatever the result code, so the list always shows the
                                // server's current block list; a closed activity is skipped, so no
                                // view is touched after it is gone.
                                if (!isActivityClosed()) {
                                    load();
                                }
                            }
                        });
                    }
                }).show();
    }
}
