/*
 * Lets the user pick one or more accounts from a contact list and hands the chosen account ids
 * back to the caller as an activity result. A caller fills an Option and calls start, which passes
 * it in the EXTRA_DATA extra. onCreate reads that extra, then builds the adapters, the list and
 * the selection strip, and loads data, in that order, because each later step reads option or
 * contactAdapter. Taps on the list change the per-row state in contactAdapter and are mirrored
 * into selectedAdapter, and refreshSelection keeps the confirm button and the strip in step with
 * both. Department rows push a ServiceSelectFragment onto the back stack under departSelectTag,
 * and results leave through returnResult as the RESULT_DATA string list.
 */
package com.teldadex.sdk.uikit.contact_selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.teldadex.sdk.uikit.ArrayResIds;
import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.MenuIds;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.StoragePaths;
import com.teldadex.sdk.uikit.util.tools.search.SearchViewHelper;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.liv.LetterIndexView;
import com.teldadex.sdk.uikit.common.ui.liv.LivIndex;
import com.teldadex.sdk.uikit.contact.core.item.ContactInfoItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItemFilter;
import com.teldadex.sdk.uikit.contact.data.listener.ContactDataListener;
import com.teldadex.sdk.uikit.contact.data.model.ContactDataResult;
import com.teldadex.sdk.uikit.contact.data.model.ContactInfo;
import com.teldadex.sdk.uikit.contact.data.model.ContactSearchTypeProvider;
import com.teldadex.sdk.uikit.contact.data.model.ServiceMemberItem;
import com.teldadex.sdk.uikit.contact.data.query.ContactQuery;
import com.teldadex.sdk.uikit.contact.data.viewholder.EmptyViewHolder;
import com.teldadex.sdk.uikit.contact_selector.adapter.ContactSelectAdapter;
import com.teldadex.sdk.uikit.contact_selector.adapter.SelectedContactAdapter;
import com.teldadex.sdk.uikit.contact_selector.fragment.ServiceSelectFragment;
import com.teldadex.sdk.uikit.view.holder.BusinessItemHolder;
import com.teldadex.sdk.uikit.view.holder.CollectionItemHolder;
import com.teldadex.sdk.uikit.view.holder.DepartItemHolder;
import com.teldadex.sdk.uikit.view.holder.DepartMemberHolder;
import com.teldadex.sdk.uikit.model.ToolbarOptions;
import com.ixtero.android.SDKGlobal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人选择器
 */
public class ServiceSelectActivity extends UI implements View.OnClickListener,
        SearchView.OnQueryTextListener, ContactDataListener<ContactDataResult> {

    /**
     * Back-stack name shared by every department fragment transaction. onQueryTextChange pops
     * inclusively to this name, which removes the department entries pushed under it rather than a
     * single level.
     */
    public static  String          departSelectTag = "DepartSelectTag";
    /**
     * 启动器
     */
    public static void start(Context context, Option option, int requestCode) {
        // The context must be an Activity, because it is cast below to launch for a result. The
        // caller later receives the chosen ids under RESULT_DATA for this requestCode, and Option
        // travels as a Serializable extra that readOption casts back.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA", option);
        intent.setClass(context, ServiceSelectActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * UI
     */
    private SearchView            searchView;
    private ListView           contactListView;
    private LivIndex letterIndexController; // 快速索引构造器
    private RelativeLayout     ctrlLayout;
    private RelativeLayout     noDataLayout;
    private Button             selectButton;
    private HorizontalScrollView    contactSelectArea;
    private GridView           selectAreaGrid;

    /**
     * 数据
     */
    private ContactSelectAdapter contactAdapter;
    /**
     * Holds the chosen ContactInfo entries for the horizontal strip and is what onClick reads when
     * confirming. contactAdapter keeps its own per-row selected flags, so every selection change
     * has to update both adapters together.
     */
    private SelectedContactAdapter selectedAdapter;
    /**
     * Set in readOption and read by every later init step, so readOption must run before them.
     * setSearchVisible in the adapter subclass also writes searchVisible back into this object.
     */
    private Option option;
    /**
     * Last text seen in the search box; it is updated on every change, including a change back to
     * empty.
     */
    private String                 queryText;

    /**
     * Most recently created department fragment. It is only checked for non-null before popping
     * the back stack, so once one has been opened the check stays true.
     */
    private ServiceSelectFragment departFragment;
    /**
     * Supplied from outside; onKeyDown hands the back key to it only while the fragment back stack
     * has entries.
     */
    private BackPressListener backPressListener;

    @Override
    public void onBackPressed() {
        // Submitting an empty query also runs onQueryTextChange, which reloads the full list. The
        // activity then either finishes or pops one fragment level. If the only attached fragment
        // is Glide's SupportRequestManagerFragment, it is not treated as a page, so the activity
        // finishes instead of popping.
        searchView.setQuery("", true);
        searchView.setIconified(true);
        showKeyboard(false);
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getFragments().size() > 0) {
            if (manager.getFragments().size() == 1 && manager.getFragments().get(0) instanceof SupportRequestManagerFragment) {
                finish();
            } else {
                manager.popBackStack();
            }
        } else {
            finish();
        }
    }

    // 返回键回调，有返回栈时交给监听者处理
    public interface BackPressListener {
        /**
         * Called in place of the normal back handling when a back key arrives while department
         * fragments are stacked.
         */
        void handleBack();
    }

    public void setBackPressListener(BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    @Override
    public void finish() {
        // The keyboard is hidden on every exit path, including returnResult and the search
        // collapse.
        showKeyboard(false);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FragmentManager manager = getSupportFragmentManager();
        int backStackCount = manager.getBackStackEntryCount();
        // Only KEYCODE_BACK is intercepted, and only when a listener is set and the back stack is
        // non-empty. Returning true consumes the key, so onBackPressed does not run in that case.
        // Other keys, or back with an empty stack, fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressListener != null && backStackCount > 0) {
                backPressListener.handleBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Launch settings carried through the intent. Each field must be serializable, including the
     * two ContactItemFilter values, which are also put into fragment arguments.
     */
    public static class Option implements Serializable {
        public ContactSelectType type                = ContactSelectType.BUDDY; // 执行[获取联系人]类型，默认获取自己好友
        public String            teamId              = null; // 群ID
        public String            title               = "联系人选择器"; // title
        public boolean           multi               = true; // 是否多选
        /**
         * minSelectNum and maxSelectNum are only enforced by checkSelectCount, which onClick calls
         * only when allowSelectEmpty is false. readOption builds the default tip strings from
         * these two values.
         */
        public int               minSelectNum        = 1; // 数量限制，最少选项
        public String            minSelectedTip      = null; // 自定义提示文本，数量范围错误后提示文本
        public int               maxSelectNum        = 2000; // 数量限制，最多选项
        public String            maxSelectedTip      = null; // 自定义提示文本，数量范围错误后提示文本
        /**
         * Read only in multi mode, where it shows or hides the strip and the confirm button
         * together.
         */
        public boolean           showContactSelectArea   = true;  // 是否显示已选择框
        public ArrayList<String> alreadySelectedAccounts = null;  // 已选择联系人帐号列表
        public ContactItemFilter itemFilter = null; // 过滤某些联系人
        public ContactItemFilter itemDisableFilter = null;  // 不能选中的联系人
        public boolean searchVisible = true;   //是否显示搜索框
        /**
         * When true, the confirm button is enabled from the start and the min/max check is
         * skipped, but onClick still shows a toast and returns nothing for an empty list.
         */
        public boolean allowSelectEmpty = false;  //允许选择空联系人列表
        public boolean choiceDepart = false;
        /**
         * Passed to the query, to the adapter, and to child department fragments opened through
         * showChildDepart.
         */
        public boolean isOnlyShowManager = false;  //控制只显示当前用户管理的部门
    }

    /**
     * 联系人类型
     */
    public enum ContactSelectType {
        BUDDY,              // 执行[获取好友]类型
        TEAM_MEMBER,        // 执行[获取群联系人]类型
        /**
         * Of these values, only TEAM changes behaviour in this class: it skips building
         * letterIndexController.
         */
        TEAM                // 执行[获取群]类型
    }

    /**
     * ***************************************** 生命周期 ********************************************
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.nim_contacts_select);
        ToolbarOptions options = new ToolbarOptions();
        setToolBar(IdRes.toolbar, options);

        // noDataLayout is looked up before loading starts because onDataLoaded writes it.
        // readOption must precede the rest, since each of them reads option. initContactAdapter
        // must precede initContactList and initSelectArea, which bind contactAdapter and
        // selectedAdapter. loadContacts comes last, so results land in views that are already
        // built.
        initNoDataView();
        readOption();
        initContactAdapter();
        initContactList();
        initSelectArea();
        loadContacts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initContactAdapter has assigned the
        // adapter.
        if (contactAdapter != null) {
            contactAdapter.clearItem();
        }
    }

    /**
     * ***************************************** 菜单 ********************************************
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // searchView exists only from this point on, which is why setSearchVisible checks it for
        // null. Its visibility starts from option.searchVisible, which onPostLoad may already have
        // changed.
        getMenuInflater().inflate(MenuIds.contacts_search_menu, menu);
        MenuItem searchMenuItem = menu.findItem(IdRes.action_search);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the search action expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search action closes the whole selector without a result.
                // Returning false declines the collapse itself, since the activity is finishing
                // anyway.
                finish();
                return false;
            }
        });
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        SearchViewHelper.setCursorDrawableRes(searchView, DrawableIds.cursor_color);
        searchView.setVisibility(option.searchVisible ? View.VISIBLE : View.GONE);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit is not handled, because filtering already happens on each text change; returning
        // false leaves the default submit behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        this.queryText = newText;
        // Empty or null text reloads the full list, and any other text runs a query on the
        // adapter. Stacked department fragments are then popped, so the user is back on the list
        // that was just refilled.
        if (TextUtils.isEmpty(newText)) {
            contactAdapter.load(true);
        } else {
            contactAdapter.query(newText);
        }
        if(departFragment != null){
            getSupportFragmentManager().popBackStack(departSelectTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return true;
    }

    /**
     * ***************************************** 初始化列表 ********************************************
     */

    // 初始化联系人列表相关adapter
    private void initContactAdapter() {
        // 通讯录列表
        ContactQuery contactQuery = new ContactQuery(10);
        // The manager-only flag goes both into the query here and into the adapter through
        // setManager below.
        contactQuery.setOnlyShowManager(option.isOnlyShowManager);
        contactAdapter = new ContactSelectAdapter(this, new ContactTypeMapper(), contactQuery, this) {
            // This field latches to true once an empty load arrives with an empty account, and it
            // is never reset here. After that, later empty loads keep the search box hidden, while
            // any non-empty load shows it again.
            boolean isEmptyContacts = false;

            @Override
            protected List<ContactItem> onNonDataItems() {
                return null;
            }

            @Override
            protected void onPostLoad(boolean emptyLoad, String account, boolean isEmptyContacts) {
                // The isEmptyContacts parameter shadows the field and is not read;
                // this.isEmptyContacts refers to the field.
                if (emptyLoad){
                    if (TextUtils.isEmpty(account)){
                        this.isEmptyContacts=true;
                    }
                    updateVisibility(account);
                }else{
                    setSearchVisible(true);
                }
            }

            private void updateVisibility(String account){
                if (isEmptyContacts||TextUtils.isEmpty(account)){
                    setSearchVisible(false);
                }else {
                    setSearchVisible(true);
                }
            }

            private void setSearchVisible(boolean visible) {
                // The value is written into option so that onCreateOptionsMenu, if it runs after
                // this, starts from the same visibility.
                option.searchVisible = visible;
                if (searchView != null){
                    searchView.setVisibility(option.searchVisible ? View.VISIBLE : View.GONE);
                }
            }
        };
        contactAdapter.setManager(option.isOnlyShowManager);
        // Multi-select and single-select use different holders for item types 0, 1, 2 and 3. Types
        // 6 and 10 have their own holders, and -1 maps to the empty-row holder.
        Class clazz;
        if (option.multi) {
            clazz = DepartItemHolder.class;  //选择框
        }else{
            clazz = DepartMemberHolder.class;
        }
        contactAdapter.addViewHolder(-1, EmptyViewHolder.class);

        contactAdapter.addViewHolder(1, clazz);
        contactAdapter.addViewHolder(3, clazz);
        contactAdapter.addViewHolder(2, clazz);
        contactAdapter.addViewHolder(6, BusinessItemHolder.class);
        contactAdapter.addViewHolder(0, clazz);
        contactAdapter.addViewHolder(10, CollectionItemHolder.class);

        // Both filters come straight from the Option and may be null.
        contactAdapter.setFilter(option.itemFilter);
        contactAdapter.setDisableFilter(option.itemDisableFilter);

        // 选中联系人列表
        selectedAdapter = new SelectedContactAdapter(this);
    }

    /**
     * ***************************************** 已选择区域 ********************************************
     */

    // 初始化已选择框
    private void initSelectArea() {
        selectButton = (Button) findViewById(IdRes.btnSelect);
        // The button starts disabled unless empty selections are allowed; refreshSelection
        // recomputes this after every change.
        if (!option.allowSelectEmpty) {
            selectButton.setEnabled(false);
        }else{
            selectButton.setEnabled(true);
        }
        selectButton.setOnClickListener(this);
        ctrlLayout = (RelativeLayout) findViewById(IdRes.rlCtrl);
        contactSelectArea = (HorizontalScrollView) findViewById(IdRes.contact_select_area);


        // The control bar is shown only in multi mode. In single mode a tap returns immediately,
        // so no confirm button is needed.
        if (option.multi) {
            ctrlLayout.setVisibility(View.VISIBLE);
            if (option.showContactSelectArea) {
                contactSelectArea.setVisibility(View.VISIBLE);
                selectButton.setVisibility(View.VISIBLE);
            } else {
                contactSelectArea.setVisibility(View.GONE);
                selectButton.setVisibility(View.GONE);
            }

            // With nothing selected yet, the label reads the ok text followed by (0).
            selectButton.setText(buildConfirmText(0));
        } else {
            ctrlLayout.setVisibility(View.GONE);
        }

        selectAreaGrid = (GridView) findViewById(IdRes.contact_select_area_grid);
        selectAreaGrid.setAdapter(selectedAdapter);
        updateSelectArea();
        // Tapping a chip removes it from selectedAdapter and clears the matching row in
        // contactAdapter, keeping the two in step. Exceptions are printed and swallowed, so a
        // stale position does not end the screen.
        selectAreaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                  @Override
                                                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                      try {
                                                          if (selectedAdapter.getItem(position) == null) {
                                                              return;
                                                          }
                                                          ContactInfo contactInfo = selectedAdapter.removeAt(position);
                                                          if (contactInfo != null) {
                                                              contactAdapter.cancelItem(contactInfo);
                                                          }
                                                          refreshSelection();
                                                      } catch (Exception e) {
                                                          e.printStackTrace();
                                                      }
                                                  }
                                              }
        );


        // 已选择的联系人列表
        List<String> selected = option.alreadySelectedAccounts;
        // This runs before loadContacts in onCreate. The accounts are marked in contactAdapter
        // first, and the strip is then filled from contactAdapter.getSelectedItem() rather than
        // from the raw account list.
        if (selected != null && !selected.isEmpty()) {
            contactAdapter.setAlreadySelectedAccounts(selected);
            for (ContactInfoItem contactInfoItem : contactAdapter.getSelectedItem()){
                selectedAdapter.addItem(contactInfoItem.getContactInfo());
            }
            refreshSelection();
        }
    }


    private void updateSelectArea() {
        // Gives each selected entry one 46dp square cell in a single row, so the grid grows
        // sideways inside the scroll view. For example, three entries at density 2.0 give a 92px
        // cell, a grid width of 276px and three columns.
        int rowWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getResources().getDisplayMetrics()));
        final ViewGroup.LayoutParams layoutParams = selectAreaGrid.getLayoutParams();
        layoutParams.width = selectedAdapter.getCount() * rowWidth;
        layoutParams.height = rowWidth;
        selectAreaGrid.setLayoutParams(layoutParams);
        selectAreaGrid.setNumColumns(selectedAdapter.getCount());

        try {
            final int w = layoutParams.width;
            final int h = layoutParams.height;
            // 布局更新后滚动到末尾
            Handler handler = new Handler();
            // The scroll is posted so that it runs after the new layout params have been applied.
            // It passes the grid's full width, which the scroll view clamps to its range, so the
            // newest entry at the end comes into view.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    contactSelectArea.scrollTo(w, h);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is notified after resizing, so the cells are redrawn into the new column
        // count.
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * ***************************************** 联系人列表 ********************************************
     */

    // 初始化联系人列表
    private void initContactList() {
        // 联系人
        contactListView = (ListView) findView(IdRes.contact_list_view);
        contactListView.setAdapter(contactAdapter);
        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state hides the keyboard.
                showKeyboard(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so they are shifted back before the adapter
                // is indexed. A null item is ignored.
                int contactIndex = position - contactListView.getHeaderViewsCount(); // 联系人 index
                ContactItem item = contactAdapter.getItem(contactIndex);
                if (item == null) {
                    return;
                }

                if (option.multi) { // 多选
                    // Rows the adapter reports as disabled ignore taps in multi mode.
                    if (!contactAdapter.isEnabled(contactIndex)) {
                        return;
                    }

                    ContactInfo contactInfo = null;
                    if (item instanceof ContactInfoItem) {
                        contactInfo = ((ContactInfoItem)item).getContactInfo();
                    }

                    // A ContactInfo with contact type 0 opens the department browser instead of
                    // toggling selection.
                    if (contactInfo != null && contactInfo.getContactType() == 0){
                        showDepartFragment();
                        return;
                    }

                    if (contactAdapter.isSelected(contactIndex)) {
                        contactAdapter.cancelItem(contactIndex);
                        if (contactInfo != null){
                            selectedAdapter.removeItem(contactInfo);
                        }
                    } else {
                        // The limit is checked against the strip count before adding. With
                        // maxSelectNum at 2000, a tap is accepted while the strip holds up to 2000
                        // entries; otherwise the max tip is shown. refreshSelection runs in every
                        // case except the department case above.
                        if (selectedAdapter.getCount() <= option.maxSelectNum) {
                            contactAdapter.selectItem(contactIndex);
                            if (contactInfo != null){
                                selectedAdapter.addItem(contactInfo);
                            }
                        } else {
                            Toast.makeText(ServiceSelectActivity.this, option.maxSelectedTip, Toast.LENGTH_SHORT).show();
                        }
                        if (!TextUtils.isEmpty(queryText)) {
                            SearchView currentSearchView = searchView;
                        }
                    }

                    refreshSelection();
                } else { // 单选
                    // A ContactInfo row returns its id at once and finishes, unless its type is 0,
                    // which opens the department browser.
                    if (item instanceof ContactInfoItem) {
                        ContactInfo contactInfo = ((ContactInfoItem) item).getContactInfo();
                        if (contactInfo != null && contactInfo.getContactType() == 0) {
                            showDepartFragment();
                            return;
                        }
                        ArrayList<String> selected = new ArrayList<>();
                        selected.add(contactInfo.getContactId());
                        returnResult(selected);
                    }
                    // A ServiceMemberItem of item type 10 returns its account, except that the
                    // current account is refused with a toast. Any other item type opens that
                    // item's department as a child fragment.
                    if (item instanceof ServiceMemberItem){
                        ServiceMemberItem contactInfo = (ServiceMemberItem) item;
                        if ((((ServiceMemberItem) item).itemType == 10)) {
                            if (SDKGlobal.currAccount().equals(((ServiceMemberItem) item).account)) {
                                Toast.makeText(ServiceSelectActivity.this, "不能对自己账号进行操作", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ArrayList<String> selected = new ArrayList<>();
                            selected.add(contactInfo.account);
                            returnResult(selected);
                            return;
                        }else{
                            showChildDepart(contactInfo);
                        }
                    }
                    // In single mode, refreshSelection only notifies contactAdapter, because the
                    // rest of its work is multi-only.
                    refreshSelection();
                }
            }
        });

        final TextView hitLetterView = (TextView) this.findViewById(IdRes.tv_hit_letter);
        LetterIndexView letterIndexView = (LetterIndexView) findViewById(IdRes.liv_index);
        letterIndexView.setLetters(getResources().getStringArray(ArrayResIds.letter_list2));
        ImageView hitLetterImage = (ImageView) this.findViewById(IdRes.img_hit_letter);
        // In both branches the letter bar view ends up GONE. Only non-TEAM types also get
        // letterIndexController built and shown first.
        if (option.type != ContactSelectType.TEAM) {
            letterIndexController = contactAdapter.createLivIndex(contactListView, letterIndexView, hitLetterView, hitLetterImage);
            letterIndexController.show();

            letterIndexView.setVisibility(View.GONE);
        } else {
            letterIndexView.setVisibility(View.GONE);
        }
    }

    private void initNoDataView(){
        noDataLayout = (RelativeLayout) findView(IdRes.rl_no_data_parent);
    }

    @Override
    public void onDataLoaded(ContactDataResult result) {
        // A null or empty item list swaps the list for the no-data layout; any item at all shows
        // the list again.
        if (result.getItems() == null || result.getItems().size() < 1) {
            noDataLayout.setVisibility(View.VISIBLE);
            contactListView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            contactListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ***************************************** 界面切换 ********************************************
     */

    // 已选择个数发生变化时，刷新相关状态
    private void refreshSelection() {
        contactAdapter.notifyDataSetChanged();
        // Without allowSelectEmpty, the button is enabled only when the strip holds two or more
        // entries, so a single entry leaves it disabled. The label and the strip size are both
        // recomputed from the same count.
        if (option.multi) {
            int count = selectedAdapter.getCount();
            if (!option.allowSelectEmpty){
                boolean selectable =  count > 1;
                selectButton.setEnabled(selectable);
            }else{
                selectButton.setEnabled(true);
            }
            selectButton.setText(buildConfirmText(count));
            updateSelectArea();
        }
    }

    // 请求数据
    private void loadContacts() {
        // This is the same call the empty-query path uses, so clearing the search restores this
        // initial list.
        contactAdapter.load(true);
    }

    /**
     * ***************************************** 按钮响应 ********************************************
     */

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.btnSelect) {
            // Both branches build the same id list. Each shows a toast for an empty list or for a
            // list holding only the current account. Otherwise the current account is removed and
            // the rest is returned. The only difference is that, without allowSelectEmpty, the
            // min/max check runs first and a failure stops here after its toast.
            List<ContactInfo> selected = selectedAdapter.getSelectedItems();
            if (!option.allowSelectEmpty){
                if (checkSelectCount(selected.size())) {
                    ArrayList<String> temp = new ArrayList<>();
                    for (ContactInfo item : selected) {
                        temp.add(item.getContactId());
                    }
                    if (temp.size() < 1) {
                        Toast.makeText(this, "请选择成员！", Toast.LENGTH_SHORT).show();
                    } else if (temp.size() == 1 && temp.contains(SDKGlobal.currAccount())) {
                        Toast.makeText(this, "请选择您以外的成员！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (temp.contains(SDKGlobal.currAccount())) {
                            // The list is typed with String, so this calls remove(Object) and
                            // removes by value, not by index.
                            temp.remove(SDKGlobal.currAccount());
                        }
                        returnResult(temp);
                    }
                }
            }else{
                ArrayList<String> temp = new ArrayList<>();
                for (ContactInfo item : selected) {
                    temp.add(item.getContactId());
                }
                if (temp.size() < 1) {
                    Toast.makeText(this, "请选择成员！", Toast.LENGTH_SHORT).show();
                } else if (temp.size() == 1 && temp.contains(SDKGlobal.currAccount())) {
                    Toast.makeText(this, "请选择您以外的成员！", Toast.LENGTH_SHORT).show();
                } else {
                    if (temp.contains(SDKGlobal.currAccount())) {
                        temp.remove(SDKGlobal.currAccount());
                    }
                    returnResult(temp);
                }
            }
        }
    }

    /**
     * Returns true when c lies between minSelectNum and maxSelectNum inclusive; otherwise it shows
     * the matching tip and returns false. For example, with min 1 and max 2000, a count of 0 shows
     * the min tip and 2001 shows the max tip.
     */
    private boolean checkSelectCount(int c) {
        if (option.minSelectNum > c) {
            return showSelectTip(true);
        } else if (option.maxSelectNum < c) {
            return showSelectTip(false);
        }

        return true;
    }

    /**
     * Returns false in both branches, so callers can return its result directly.
     */
    private boolean showSelectTip(boolean min) {
        if (min) {
            Toast.makeText(this, option.minSelectedTip, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, option.maxSelectedTip, Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    private String buildConfirmText(int selected) {
        String prefix = getString(StringResources.ok);
        // The shown number is one less than the strip count, floored at zero: 0 gives (0), 1 gives
        // (0), and 3 gives (2).
        int count = selected < 1 ? 0 : selected - 1;  //数量-1
        return prefix + " (" + count + ")";
    }

    /**
     * Gives rows a group key for the list. Item type 6 gets the DEPART key and type 1 the FRIEND
     * key; every other type gets a null key. Group -1 has an empty title, and addDefaultGroups(0)
     * is called after the explicit groups.
     */
    private static class ContactTypeMapper extends ContactSearchTypeProvider {

        ContactTypeMapper() {
            addGroup("?", -1, "");
            addGroup("FRIEND", 1, "好友");
            addGroup("DEPART", 2, StoragePaths.defaultName);
            addDefaultGroups(0);
        }

        @Override
        public String getTypeKey(ContactItem item) {
            String key = null;
            switch (item.getItemType()) {
                case 6:
                    key = "DEPART";
                    break;
                case 1:
                    key = "FRIEND";
                    break;
                default:
                    break;
            }

            return key;
        }
    }

    private void showDepartFragment(){
        // Opens the department browser at pid "0" with the filters and the multi flag. Unlike
        // showChildDepart, it passes no id and no manager-only flag. Using replace with
        // addToBackStack under departSelectTag lets back handling or a search change return to the
        // list.
        departFragment = new ServiceSelectFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle extras = new Bundle();
        extras.putString("pid","0");
        extras.putSerializable("itemFilter", option.itemFilter);
        extras.putSerializable("itemDisableFilter", option.itemDisableFilter);
        extras.putBoolean("multi",option.multi);
        departFragment.setArguments(extras);
        transaction.replace(IdRes.depart_select_frame_layout,departFragment);
        transaction.addToBackStack(departSelectTag);
        transaction.commit();
    }
    private void readOption() {
        // The activity must be launched with an Option under EXTRA_DATA, as start does. Empty tips
        // are filled from the limits, so the default max tip contains 2000 and the default min tip
        // contains 1.
        Serializable extra = getIntent().getSerializableExtra("EXTRA_DATA");
        option = (Option) extra;

        if (TextUtils.isEmpty(option.maxSelectedTip)) {
            option.maxSelectedTip = "最多选择" + option.maxSelectNum + "人";
        }

        if (TextUtils.isEmpty(option.minSelectedTip)) {
            option.minSelectedTip = "至少选择" + option.minSelectNum + "人";
        }

        setTitle(option.title);
    }
    private void showChildDepart(ServiceMemberItem parent){
        // Works like showDepartFragment, but targets the tapped item's departId and carries the
        // manager-only flag. Each call pushes another entry under departSelectTag, so nested
        // departments stack up.
        departFragment = new ServiceSelectFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle extras = new Bundle();
        extras.putString("pid","0");
        extras.putString("id",parent.departId);
        extras.putBoolean("isOnlyShowManager",option.isOnlyShowManager);
        extras.putSerializable("itemFilter", option.itemFilter);
        extras.putSerializable("itemDisableFilter", option.itemDisableFilter);
        extras.putBoolean("multi",option.multi);
        departFragment.setArguments(extras);
        transaction.replace(IdRes.depart_select_frame_layout,departFragment);
        transaction.addToBackStack(departSelectTag);
        transaction.commit();
    }
    public void returnResult(ArrayList<String> accounts){
        // Sets RESULT_OK with the ids under RESULT_DATA, then finishes; finish also hides the
        // keyboard.
        Intent data = new Intent();
        data.putStringArrayListExtra("RESULT_DATA", accounts);
        setResult(RESULT_OK, data);
        finish();
    }

}
