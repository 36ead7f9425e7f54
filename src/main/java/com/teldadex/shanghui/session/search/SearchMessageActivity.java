/*
 * Reuses the history screen for searching. The parent's onCreate loads every message, and then
 * this screen changes its title, opens the search field at once and reloads on each query change.
 * Tapping a result opens the session at that message, using the helper that matches the session
 * type, and then closes the search.
 */
package com.teldadex.shanghui.session.search;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.session.SessionHelper;
import com.teldadex.shanghui.session.activity.MessageHistoryActivity;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 查找会话的聊天记录：列出文字含关键字的消息，点击后打开会话并定位到该消息。
 */
@Route(path = "/app/SearchMessageActivity")
public class SearchMessageActivity extends MessageHistoryActivity {

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        context.startActivity(buildIntent(context, SearchMessageActivity.class, sessionId, sessionType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate already starts an unfiltered load, so the list fills before
        // anything is typed.
        super.onCreate(savedInstanceState);
        setTitle(R.string.message_search_title);
        recyclerView.addOnItemTouchListener(new SimpleClickListener<RecyclerView.Adapter>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // position indexes the shared messages list that the adapter shows.
                openMessage(messages.get(position));
            }

            @Override
            public void onItemLongClick(RecyclerView.Adapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(RecyclerView.Adapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildLongClick(RecyclerView.Adapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contacts_search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Expanding here opens the search field as soon as the menu is built, without a tap on the
        // icon.
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                load(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke starts a new query; clearing the text passes an empty string,
                // which lists all messages again.
                load(newText);
                return true;
            }
        });
        return true;
    }

    private void openMessage(IMMessage message) {
        if (sessionType == SessionTypeEnum.Team) {
            SessionHelper.startTeamSessionWithAnchor(this, sessionId, message);
        } else if (sessionType == SessionTypeEnum.ServiceOnline) {
            SessionHelper.startServiceSessionWithAnchor(this, sessionId, message);
        } else if (sessionType == SessionTypeEnum.Broadcast) {
            SessionHelper.startBroadcastSessionWithMessage(this, sessionId, message);
        } else {
            SessionHelper.startP2PSessionWithAnchor(this, sessionId, message);
        }
        // The search screen closes after the session opens, so pressing back leaves the session
        // instead of returning to the results.
        finish();
    }
}
