/*
 * Builds a two-page customer-service workbench: a contacts list of recent online-service sessions
 * and a queue list, shown in a ViewPager whose page is chosen by a radio tab bar. createTabs
 * creates both page fragments and keeps the queue page in queueFragment. The tab listener and
 * setUserVisibleHint then use that page to start or stop its polling. loadData must run before
 * tabs are switched or visibility changes, because both paths dereference queueFragment. Unread
 * counts from the contacts page go to ReminderManager, and item clicks open a session chosen by
 * its session type.
 */
package com.teldadex.shanghui.main.fragment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldadex.sdk.uikit.common.fragment.BaseUIFragment;
import com.teldadex.sdk.uikit.recent.RecentContactsCallback;
import com.teldadex.sdk.uikit.recent.RecentServiceOnlineFragment;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.databinding.FragmentMyWorkbenchBinding;
import com.teldadex.shanghui.main.reminder.ReminderManager;
import com.teldadex.shanghui.session.SessionHelper;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服入口
 */
public class CustomerServiceFragment extends BaseUIFragment<FragmentMyWorkbenchBinding> {

    /**
     * Assigned in createTabs and null until loadData runs, which is why setUserVisibleHint checks
     * it.
     */
    FromCustomerSessionFragment queueFragment;

    /**
     * **************************** 管理TAB ***************************
     */
    private List<TabItem> createTabs() {
        List<TabItem> result = new ArrayList<>();
        RecentServiceOnlineFragment onlineFragment = new RecentServiceOnlineFragment();
        queueFragment = new FromCustomerSessionFragment();
        queueFragment.setServiceFragment(this);
        onlineFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Forwards the contacts page's unread total to the shared ReminderManager
                // instance.
                ReminderManager.getInstance().setServiceUnread(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Opens the session screen that matches the contact's type; a contact of any other
                // type does nothing on click.
                if (recent.getSessionType() == SessionTypeEnum.Team) {
                    SessionHelper.startTeamSession(getActivity(), recent.getContactId());
                } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    SessionHelper.startP2PSession(getActivity(), recent.getContactId());
                } else if (recent.getSessionType() == SessionTypeEnum.ServiceOnline) {
                    SessionHelper.startServiceOnlineSession(getActivity(), recent.getContactId());
                }
            }

            @Override
            public String getDigestOfAttachment(MsgAttachment attachment) {
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }
        });
        // Tab order fixes the page indexes: 0 is the session list and 1 is the queue list,
        // matching the indexes used in initListeners and showSessionTab.
        result.add(new TabItem("会话列表", onlineFragment));
        result.add(new TabItem("排队列表", queueFragment));
        return result;
    }

    private void initViewPager() {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), createTabs());
        // Keeping as many offscreen pages as there are tabs (2 here) means neither page is torn
        // down while the other is shown.
        getBinding().viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        getBinding().viewPager.setAdapter(pagerAdapter);
        getBinding().viewPager.setCurrentItem(0);
        getBinding().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_workbench;
    }

    @Override
    protected void loadData() {
        createTabs();
        initViewPager();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // Pages change only through the tab group. The session tab shows page 0 and stops queue
        // polling, and the queue tab shows page 1 and starts it, so the queue list polls only
        // while its tab is checked.
        getBinding().viewPager.setNoScroll(true);
        getBinding().tabBar.tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == getBinding().tabBar.sessionTab.getId()) {
                getBinding().viewPager.setCurrentItem(0);
                queueFragment.stopPolling();
            } else if (checkedId == getBinding().tabBar.queueTab.getId()) {
                getBinding().viewPager.setCurrentItem(1);
                queueFragment.startPolling();
            } else {
                getBinding().viewPager.setCurrentItem(2);
            }
        });
    }

    /**
     * Switches to the session list and checks its radio button, which also fires the group's
     * listener and so stops queue polling.
     */
    public void showSessionTab(){
        getBinding().viewPager.setCurrentItem(0);
        getBinding().tabBar.sessionTab.setChecked(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before loadData has built the tabs, so nothing happens until
        // queueFragment exists.
        if (queueFragment == null) {
            return;
        }
        // Polling runs only while this fragment is visible and the queue tab is selected; hiding
        // the fragment or selecting another tab stops it.
        if (isVisibleToUser && getBinding().tabBar.queueTab.isChecked()) {
            queueFragment.startPolling();
        } else {
            queueFragment.stopPolling();
        }
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {

        private List<TabItem> tabs;

        public TabPagerAdapter(FragmentManager fm, List<TabItem> tabs) {
            // BEHAVIOR_SET_USER_VISIBLE_HINT makes the adapter report page visibility to the child
            // fragments through setUserVisibleHint.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position){
            try {
                // Returns the instance created in createTabs rather than building a new one, so
                // every call for a position yields the same fragment object.
                return tabs.get(position).getFragment();
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The empty override means pages are never removed when they leave the offscreen window,
         * so their fragments stay attached.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }
    }

    /**
     * Pairs a tab title with the fragment shown on that page.
     */
    public class TabItem {

        private String title;
        private Fragment fragment;

        public TabItem(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public String getTitle() {
            return title;
        }
    }
}
