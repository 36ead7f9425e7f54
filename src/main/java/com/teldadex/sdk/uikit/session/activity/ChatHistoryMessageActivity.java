/*
 * Shows a read-only list of chat messages handed in by a caller, under a given title. start packs
 * the title and the list into intent extras, and onCreate reads them back under the same keys. It
 * then builds the toolbar and a vertical RecyclerView whose MultiTypeAdapter renders each
 * IMMessage with ChatHistoryMessageBinder.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.teldadex.sdk.uikit.recent.binder.ChatHistoryMessageBinder;
import com.teldadex.sdk.uikit.session.message.MessageItemFactory;
import com.teldadex.sdk.uikit.support.adapter.AdapterDelegate;
import com.teldadex.sdk.uikit.support.adapter.ItemViewHolder;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.List;

public class ChatHistoryMessageActivity extends UI implements AdapterDelegate {
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private List<IMMessage> messages;
    private String title;

    public static void start(Context context, String title, List<IMMessage> messages) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // The cast requires the list to be a Serializable implementation such as ArrayList,
        // otherwise it throws ClassCastException. The keys "title" and "message" must match those
        // read in onCreate.
        bundle.putSerializable("message", (Serializable) messages);
        intent.putExtras(bundle);
        intent.setClass(context, ChatHistoryMessageActivity.class);
        context.startActivity(intent);
    }

    private void initRecyclerView(){
        recyclerView = findViewById(IdRes.recycler);
        adapter = new MultiTypeAdapter();
        // Every IMMessage item is drawn by this single binder, whatever its kind.
        adapter.register(IMMessage.class, new ChatHistoryMessageBinder());
        adapter.setItems(messages);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return MessageItemFactory.getTypeCount();
    }

    @Override
    public Class<? extends ItemViewHolder> getViewHolderClass(int position) {
        // Indexes messages directly, so the position must lie within the list loaded in onCreate.
        return MessageItemFactory.getViewClass(messages.get(position));
    }

    @Override
    public boolean isEnabled(int position) {
        // Returns false for every position, so no row is reported as enabled.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.chat_history_activity);
        // The messages must be read before initRecyclerView, which passes them to the adapter.
        messages = (List<IMMessage>) getIntent().getExtras().getSerializable("message");
        title = getIntent().getExtras().getString("title");
        initToolbar();
        initRecyclerView();
    }

    protected void initToolbar() {
        ToolbarOptions options = new ToolbarOptions();
        setToolBar(IdRes.toolbar, options);
        // The title is applied after setToolBar has set up the toolbar.
        setTitle(title);
    }
}
