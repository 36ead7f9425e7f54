/*
 * A search screen that runs a combined search over friends, teams, departments and message records
 * as the user types. Each edit of the search box is passed to ContactSearchAdapter.query. Results
 * come back through onDataLoaded, which shows either the result list or the no-data layout.
 * Tapping a row opens a chat, a message-detail screen or GlobalSearchMoreActivity, chosen by the
 * row's item type. The adapter and views are fields set once in onCreate and then read by the text
 * watcher, the click handler and onDataLoaded.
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
import com.teldadex.sdk.uikit.contact.core.item.MoreItem;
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
 * 全局搜索
 */
public class GlobalSearchActivity extends UI implements AdapterView.OnItemClickListener,
        ContactDataListener<ContactDataResult> {
    /**
     * Created in onCreate with this activity as both the click target and the data listener. The
     * text watcher, onItemClick and onDataLoaded all read it afterwards.
     */
    private ContactSearchAdapter searchAdapter;
    private EditText searchEdit;
    private RelativeLayout noDataLayout;
    private ListView resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search_result);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data_parent);
        resultList = (ListView) findViewById(R.id.searchResultList);
        // Hidden at start so an empty box shows nothing. afterTextChanged and onDataLoaded switch
        // it on and off from then on.
        resultList.setVisibility(View.GONE);
        GlobalSearchTypeMapper typeMapper = new GlobalSearchTypeMapper();
        // item types: 1 friend, 2 team, 4 message record, 6 department, 9 more results, -1 empty
        ContactQuery query = new ContactQuery(1, 6, 4, 2);
        // This activity is both the click target and the data listener, so onDataLoaded runs for
        // every query this adapter answers.
        searchAdapter = new ContactSearchAdapter(this, typeMapper, query, this);
        // Must be called on the adapter before the view holders are registered and the adapter is
        // attached to the list.
        searchAdapter.setSearch();
        searchAdapter.addViewHolder(-1, EmptyViewHolder.class);
        // Friends, teams (2) and departments (6) all use ContactViewHolder, so those rows look
        // alike. Clicks on them are told apart only in onItemClick.
        searchAdapter.addViewHolder(1, ContactViewHolder.class);
        searchAdapter.addViewHolder(2, ContactViewHolder.class);
        searchAdapter.addViewHolder(6, ContactViewHolder.class);
        searchAdapter.addViewHolder(4, MessageViewHolder.class);
        searchAdapter.addViewHolder(9, MoreViewHolder.class);
        resultList.setAdapter(searchAdapter);
        resultList.setOnItemClickListener(this);
        // Any change of scroll state hides the soft keyboard, including when a scroll starts, so
        // results under the keyboard can be read.
        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                GlobalSearchActivity.this.showKeyboard(false);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        searchEdit = findViewById(R.id.edit_search);
        searchEdit.requestFocus();
        // The fl_search view closes this screen rather than starting a search.
        findViewById(R.id.fl_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Asks for the keyboard twice, once delayed on the focused box and once at once. The
        // delayed call covers the case where the window is not ready for input yet during
        // onCreate.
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
                // Empty text hides the list but is still passed to query. onDataLoaded can show
                // the list again once that query returns.
                if (StringUtil.isEmpty(editable.toString())) {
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
        // The position indexes the adapter's current items, so the casts below depend on item
        // type: types 1, 2 and 6 must be ContactInfoItem, type 4 MessageItem, and type 9 MoreItem.
        ContactItem item = searchAdapter.getItem(i);
        switch (item.getItemType()) {
            case 2:
                // 跳转到聊天详情页
                SessionHelper.startTeamSession(this, ((ContactInfoItem) item).getContactInfo().getContactId());
                break;
            case 1:
                SessionHelper.startP2PSession(this, ((ContactInfoItem) item).getContactInfo().getContactId());
                break;
            case 4:
                MsgIndexRecord record = ((MessageItem) item).getRecord();
                // A count above 1 means the record groups several matching messages in one
                // session, so the detail list opens. For example, a count of 3 goes to
                // GlobalSearchDetailActivity, while a count of 1 jumps straight into the chat
                // anchored at that message.
                if (record.getCount() > 1) {
                    GlobalSearchDetailActivity.start(this, record);
                } else {
                    // Only P2P, Team and ServiceOnline sessions are handled. A record with any
                    // other session type does nothing on click.
                    if (record.getSessionType() == SessionTypeEnum.P2P) {
                        SessionHelper.startP2PSessionWithAnchor(this, record.getSessionId(), record.getMessage());
                    } else if (record.getSessionType() == SessionTypeEnum.Team) {
                        SessionHelper.startTeamSessionWithAnchor(this, record.getSessionId(), record.getMessage());
                    } else if (record.getSessionType() == SessionTypeEnum.ServiceOnline) {
                        SessionHelper.startServiceSessionWithAnchor(this, record.getSessionId(), record.getMessage());
                    }
                }
                break;
            case 9:
                // Passes the group type from the MoreItem and the current box text, so the next
                // screen repeats the same search limited to that one type.
                GlobalSearchMoreActivity.start(this, ((MoreItem)item).getType(), searchEdit.getText().toString());
                break;
            case 6:
                // A department row opens a one-to-one chat with its contact id, the same as a
                // friend row.
                SessionHelper.startP2PSession(this, ((ContactInfoItem) item).getContactInfo().getContactId());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * No extras are added; this screen starts with an empty box.
     */
    public static final void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GlobalSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDataLoaded(ContactDataResult contactDataResult) {
        // A null list counts the same as an empty one. With 0 items the no-data layout replaces
        // the list, and with 1 or more items the list is shown and the no-data layout hidden.
        if (contactDataResult.getItems() == null || contactDataResult.getItems().size() < 1) {
            noDataLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds five result groups, each with a string key, a number and a title. getTypeKey links each
     * row to one of these groups through the row's item type.
     */
    private static class GlobalSearchTypeMapper extends ContactSearchTypeProvider {
        GlobalSearchTypeMapper() {
            addGroup("?", 0, "");
            addGroup("TEAM", 1, "群组");
            addGroup("FRIEND", 2, "好友");
            addGroup("DEPART", 3, StoragePaths.STORAGE_NAME);
            addGroup("MSG", 4, "聊天记录");
        }

        @Override
        public String getTypeKey(ContactItem item) {
            // The item-type numbers differ from the numbers given to the groups: item type 2
            // returns "TEAM", whose group was added with 1, and item type 1 returns "FRIEND",
            // added with 2. Types 9 and -1, and any others, return null. No case returns the "?"
            // key.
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
