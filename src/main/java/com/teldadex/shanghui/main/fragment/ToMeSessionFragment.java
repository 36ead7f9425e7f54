/*
 * Hosts three collapsible recent-contact lists keyed by the tab names "request", "talking" and
 * "over", each tied to a SessionHolder held by RecentContactManager. initViews configures each
 * list with its own click and data listeners and starts its query. Loaded contacts return through
 * TabDataListener, which refills, sorts and counts the matching holder. Header taps toggle a
 * list's visibility and animate its arrow, and item taps go through the holder's callback to open
 * Team or P2P sessions.
 */
package com.teldadex.shanghui.main.fragment;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.common.fragment.BaseUIFragment;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.SimpleRecentContactsCallback;
import com.teldadex.sdk.uikit.recent.RecentContactsCallback;
import com.teldadex.sdk.uikit.recent.adapter.RecentContactAdapter;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.databinding.FragmentToMeSessionBinding;
import com.teldadex.shanghui.service.RecentContactManager;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 会话列表（接入请求、正在对话、对话结束）
 */
public class ToMeSessionFragment extends BaseUIFragment<FragmentToMeSessionBinding> {

    /**
     * One Handler shared by every instance and passed to each queryRecentContacts call.
     */
    private final static Handler handler = new Handler();
    /**
     * Created in prepareActivity; holders are fetched from it by the same tab strings that
     * initViews uses.
     */
    private RecentContactManager tabManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_to_me_session;
    }

    @Override
    protected void prepareActivity() {
        // initViews dereferences tabManager, so it must exist before initViews runs.
        tabManager = new RecentContactManager();
    }

    @Override
    protected void loadData() {

    }

    /**
     * Each tab is configured with setupRecentList before its query starts, and all three queries
     * share the static handler.
     */
    @Override
    protected void initViews() {
        // 设置和配置 第一个列表：接入请求
        tabManager.setupRecentList(getActivity(), getBinding().requestList,
                "request", new ContactOpenListener("request"),
                new TabItemClickListener("request"), new TabDataListener());
        // 初始化数据
        tabManager.queryRecentContacts(handler, false, "request");

        // 设置和配置 第二个列表：正在对话
        tabManager.setupRecentList(getActivity(), getBinding().talkingList,
                "talking", new ContactOpenListener("talking"),
                new TabItemClickListener("talking"), new TabDataListener());
        // 初始化数据
        tabManager.queryRecentContacts(handler, false, "talking");


        // 设置和配置 第三个列表：对话结束
        tabManager.setupRecentList(getActivity(), getBinding().overList,
                "over", new ContactOpenListener("over"),
                new TabItemClickListener("over"), new TabDataListener());
        // 初始化数据
        tabManager.queryRecentContacts(handler, false, "over");
    }

    @Override
    protected void initListeners() {

        // 接入请求
        getBinding().requestHeader.setOnClickListener(v -> {
            // Each header toggles only its own list and arrow.
            toggleList(getBinding().requestList, getBinding().requestArrow);
        });

        // 正在对话
        getBinding().talkingHeader.setOnClickListener(v -> {
            toggleList(getBinding().talkingList, getBinding().talkingArrow);
        });

        // 对话结束
        getBinding().overHeader.setOnClickListener(v -> {
            toggleList(getBinding().overList, getBinding().overArrow);
        });
    }

    private void rotateArrowDown(ImageView arrow) {
        // Turns the arrow about its centre from 0 to 180 degrees over 200 ms; rotateArrowUp plays
        // the reverse, 180 to 0.
        RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(200);
        rotate.setFillAfter(true); // 动画结束后保持状态
        arrow.startAnimation(rotate);
    }

    // 切换列表显示/隐藏
    private void toggleList(RecyclerView list, ImageView arrow) {
        // A list that is GONE or INVISIBLE counts as hidden, so the else branch shows it and turns
        // the arrow back to 0 degrees.
        if (list.getVisibility() == View.VISIBLE) {
            list.setVisibility(View.GONE);
            rotateArrowDown(arrow);
        } else {
            list.setVisibility(View.VISIBLE);
            rotateArrowUp(arrow);
        }
    }

    // 箭头动画
    private void rotateArrowUp(ImageView arrow) {
        RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(200);
        // fillAfter holds the final angle; without it the arrow would snap back to its start after
        // 200 ms.
        rotate.setFillAfter(true);
        arrow.startAnimation(rotate);
    }

    class TabDataListener implements RecentContactManager.RecentListener {

        @Override
        public void onContactsLoaded(List<RecentContact> contacts, String tabName) {
            // Results that arrive while the fragment is not added are dropped before any binding
            // or adapter is touched.
            if (isAdded()) {
                //更新列表数据
                if (tabName.equals("request")) {
                    // 接入请求
                    updateList(contacts, tabName);
                } else if (tabName.equals("talking")) {
                    // 正在对话
                    updateList(contacts, tabName);
                } else {
                    // 对话结束
                    updateList(contacts, tabName);
                }
            }
        }

        /**
         * Re-renders and recounts only; the holder's contact list is not reloaded.
         */
        @Override
        public void onSessionChanged(String tabName) {
            // 会话状态变化
            refreshAdapter(tabName);
        }
    }

    private void updateList(List<RecentContact> contacts, String tabName) {
        // Refills the holder's list in place. A null result leaves the tab empty with count 0, and
        // a non-null one is copied and sorted before the adapter is notified.
        RecentContactManager.SessionHolder holder = tabManager.getHolder(tabName);
        holder.contacts.clear();
        if (contacts != null) {
            holder.contacts.addAll(contacts);
            tabManager.sortRecentContacts(holder.contacts);
        }
        holder.adapter.notifyDataSetChanged();

        // 更新标签计数
        refreshCount(holder);
    }

    private void refreshCount(RecentContactManager.SessionHolder holder) {
        // The badge shows the number of contacts; for example, 3 sessions in "talking" set
        // talkingCount to "3", and any id other than "request" or "talking" updates overCount.
        int count = holder.contacts.size();
        String countStr = String.valueOf(count);
        String sessionId = holder.sessionId;

        // 根据 sessionId 更新对应的计数 TextView
        if (sessionId.equals("request")) {
            getBinding().requestCount.setText(countStr);
        } else if (sessionId.equals("talking")) {
            getBinding().talkingCount.setText(countStr);
        } else {
            getBinding().overCount.setText(countStr);
        }
    }
    private void refreshAdapter(String tabName) {
        RecentContactManager.SessionHolder holder = tabManager.getHolder(tabName);
        holder.adapter.notifyDataSetChanged();
        refreshCount(holder);
    }

    // 列表 Item 点击事件监听
    class TabItemClickListener extends SimpleClickListener<RecentContactAdapter> {

        String tabName;

        TabItemClickListener(String tabName) {
            this.tabName = tabName;
        }

        @Override
        public void onItemClick(RecentContactAdapter adapter, View view, int position) {
            // The click is delegated to the callback stored on this tab's holder; nothing happens
            // when that callback is null.
            RecentContactsCallback callback = tabManager.getHolder(tabName).callback;
            if (callback != null) {
                callback.onItemClick(adapter.getItem(position));
            }
        }

        @Override
        public void onItemLongClick(RecentContactAdapter adapter, View view, int position) {
            RecentContact recentContact = adapter.getItem(position);
            if (recentContact.getFromAccount().equals("vidyo")) {
            }
        }

        @Override
        public void onItemChildClick(RecentContactAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildLongClick(RecentContactAdapter adapter, View view, int position) {

        }
    }
    class ContactOpenListener extends SimpleRecentContactsCallback {
        ContactOpenListener(String tabName) {
        }

        @Override
        public void onItemClick(RecentContact recent) {
            // Only Team and P2P sessions open a chat through UiKitHelper; other session types are
            // ignored.
            if (recent.getSessionType() == SessionTypeEnum.Team) {
                UiKitHelper.startTeamSession(getActivity(), recent.getContactId());
            } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
                UiKitHelper.startP2PSession(getActivity(), recent.getContactId());
            }
        }
    }
}
