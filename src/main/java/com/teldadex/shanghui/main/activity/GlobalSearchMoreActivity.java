/*
 * A search screen limited to one result type, opened with a keyword and that type. It fills the
 * box with the keyword after a short delay, and the text watcher then runs the query. After that
 * it works like the combined search: each edit queries the adapter, onDataLoaded shows either the
 * list or the no-data layout, and clicks open chats or the message-detail screen. Both extras are
 * read in onCreate and kept in fields, which the delayed runnable and the query setup use.
 */
package com.teldadex.shanghui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.teldadex.sdk.uikit.StoragePaths;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.contact.core.item.ContactInfoItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.MessageItem;
import com.teldadex.sdk.uikit.contact.data.model.ContactDataResult;
import com.teldadex.sdk.uikit.contact.data.adapter.ContactSearchAdapter;
import com.teldadex.sdk.uikit.contact.data.model.ContactSearchTypeProvider;
import com.teldadex.sdk.uikit.contact.data.listener.ContactDataListener;
import com.teldadex.sdk.uikit.contact.data.query.ContactQuery;
import com.teldadex.sdk.uikit.contact.data.viewholder.ContactViewHolder;
import com.teldadex.sdk.uikit.contact.data.viewholder.EmptyViewHolder;
import com.teldadex.sdk.uikit.contact.data.viewholder.MessageViewHolder;
import com.teldadex.sdk.uikit.contact.data.viewholder.MoreViewHolder;
import com.teldadex.sdk.uikit.common.util.string.StringUtil;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.session.SessionHelper;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.search.model.MsgIndexRecord;

/**
 * 全局搜索更多页
 */
public class GlobalSearchMoreActivity extends UI implements AdapterView.OnItemClickListener,
        ContactDataListener<ContactDataResult> {
    private ContactSearchAdapter searchAdapter;
    private EditText searchEdit;
    private RelativeLayout noDataLayout;
    /**
     * The keyword from the "key" extra. The delayed runnable calls length() on it, so callers must
     * pass a non-null key.
     */
    private String searchKeyword;
    /**
     * The single item type to search. It falls back to 6, departments, when the "itemType" extra
     * is absent.
     */
    private int itemType;
    private ListView resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search_result);
        noDataLayout = findViewById(R.id.rl_no_data_parent);
        searchKeyword = getIntent().getStringExtra("key");
        itemType = getIntent().getIntExtra("itemType", 6);
        resultList = (ListView) findViewById(R.id.searchResultList);
        resultList.setVisibility(View.GONE);
        GlobalSearchMoreTypeMapper typeMapper = new GlobalSearchMoreTypeMapper();
        // Unlike the combined screen, the query is built with only this one type, so results are
        // limited to that group.
        ContactQuery query = new ContactQuery(itemType);
        searchAdapter = new ContactSearchAdapter(this, typeMapper, query, this);
        // item types: 1 friend, 2 team, 4 message record, 6 department, 9 more results, -1 empty
        searchAdapter.addViewHolder(-1, EmptyViewHolder.class);
        searchAdapter.addViewHolder(1, ContactViewHolder.class);
        searchAdapter.addViewHolder(2, ContactViewHolder.class);
        searchAdapter.addViewHolder(6, ContactViewHolder.class);
        searchAdapter.addViewHolder(9, MoreViewHolder.class);
        searchAdapter.addViewHolder(4, MessageViewHolder.class);
        resultList.setAdapter(searchAdapter);
        resultList.setOnItemClickListener(this);
        // Hides the keyboard whenever the list's scroll state changes, so results are not covered
        // while browsing.
        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                GlobalSearchMoreActivity.this.showKeyboard(false);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        searchEdit = findViewById(R.id.edit_search);
        // Runs 200 ms after onCreate on the main thread. By then the text watcher below has been
        // attached, so setText fires afterTextChanged and starts the first search with the passed
        // keyword.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdit.requestFocus();
                searchEdit.setText(searchKeyword);
                // Puts the cursor after the prefilled keyword so typing adds to it.
                searchEdit.setSelection(searchKeyword.length());
            }
        }, 200);

        // This screen closes through the search_cancel view, not fl_search.
        findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Requests the keyboard both after a delay and at once. The runnable above gives the box
        // focus 200 ms later.
        showKeyboardDelayed(searchEdit);
        showKeyboard(true);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text hides the list but is still queried. onDataLoaded may make it visible
                // again when results come back.
                if (StringUtil.isEmpty(editable.toString())) {
                    // An empty box hides the list but is still queried. onDataLoaded may make the
                    // list visible again when results come back.
                    resultList.setVisibility(View.GONE);
                } else {
                    resultList.setVisibility(View.VISIBLE);
                }
                searchAdapter.query(editable.toString());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The casts below rely on the row type: 1, 2 and 6 must be ContactInfoItem and 4 must be
        // MessageItem. Types without a case, including 9 and -1, do nothing on click.
        ContactItem item = searchAdapter.getItem(i);
        switch (item.getItemType()) {
            case 2:
                SessionHelper.startTeamSession(this, ((ContactInfoItem) item).getContactInfo().getContactId());
                break;
            case 1:
                SessionHelper.startP2PSession(this, ((ContactInfoItem) item).getContactInfo().getContactId());
                break;
            case 4:
                MsgIndexRecord record = ((MessageItem) item).getRecord();
                // A record whose count is greater than 1 opens the detail list. A count of 1 opens
                // the chat anchored at the matched message, and only for P2P, Team and
                // ServiceOnline sessions.
                if (record.getCount() > 1) {
                    GlobalSearchDetailActivity.start(this, record);
                } else {
                    if (record.getSessionType() == SessionTypeEnum.P2P) {
                        SessionHelper.startP2PSessionWithAnchor(this, record.getSessionId(), record.getMessage());
                    } else if (record.getSessionType() == SessionTypeEnum.Team) {
                        SessionHelper.startTeamSessionWithAnchor(this, record.getSessionId(), record.getMessage());
                    } else if (record.getSessionType() == SessionTypeEnum.ServiceOnline) {
                        SessionHelper.startServiceSessionWithAnchor(this, record.getSessionId(), record.getMessage());
                    }
                }
                break;
            // Department rows open a one-to-one chat with the contact id.
            case 6:
                SessionHelper.startP2PSession(this, ((ContactInfoItem) item).getContactInfo().getContactId());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * type becomes the single-type query filter and key the prefilled keyword.
     * GlobalSearchActivity calls this with MoreItem.getType() and the current box text.
     */
    public static final void start(Context context, int type, String key) {
        Intent intent = new Intent();
        intent.putExtra("itemType", type);
        intent.putExtra("key", key);
        intent.setClass(context, GlobalSearchMoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDataLoaded(ContactDataResult contactDataResult) {
        // A null or empty item list shows the no-data layout and hides the list. One or more items
        // do the opposite, which can override the hiding done in afterTextChanged.
        if (contactDataResult.getItems() == null || contactDataResult.getItems().size() < 1) {
            noDataLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has the same group keys, numbers and titles as the combined screen's mapper.
     */
    private static class GlobalSearchMoreTypeMapper extends ContactSearchTypeProvider {
        GlobalSearchMoreTypeMapper() {
            addGroup("?", 0, "");
            addGroup("TEAM", 1, "群组");
            addGroup("FRIEND", 2, "好友");
            addGroup("DEPART", 3, StoragePaths.STORAGE_NAME);
            addGroup("MSG", 4, "聊天记录");
        }

        @Override
        public String getTypeKey(ContactItem item) {
            // Maps item types 2, 1, 4 and 6 to "TEAM", "FRIEND", "MSG" and "DEPART". Every other
            // type maps to null, so no row is ever given the "?" group.
            switch (item.getItemType()) {
                case 2:
                    return "TEAM";
                case 1:
                    return "FRIEND";
                case 4:
                    return "MSG";
                case 6:
                    return "DEPART";
                default:
                    return null;
            }
        }
    }
}
