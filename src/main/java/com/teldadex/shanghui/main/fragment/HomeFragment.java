/*
 * Hosts the main tab pager and ties it to the tab strip, unread counts, reminders and presence.
 * onActivityCreated builds the views in a fixed order: pager, then tab strip, then observers, then
 * the first unread count, then the drop-to-clear cover. Page-change events go to the tab strip and
 * to MainTabPagerAdapter. The adapter is told a page is selected only once scrolling is idle.
 * Unread counts from the SDK observer and from the blocking query both go to SystemUnreadHelper
 * and ReminderManager. Reminder changes then update the tab strip and, except on Xiaomi, the app
 * icon badge.
 */
package com.teldadex.shanghui.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.common.fragment.TFragment;
import com.teldadex.sdk.uikit.common.ui.drop.DropCover;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.common.ui.viewpager.FadeInOutPageTransformer;
import com.teldadex.shanghui.common.ui.viewpager.PagerSlidingTabStrip;
import com.teldadex.shanghui.home.UnreadCountClearer;
import com.teldadex.shanghui.main.adapter.MainTabPagerAdapter;
import com.teldadex.shanghui.main.helper.SystemUnreadHelper;
import com.teldadex.shanghui.main.reminder.ReminderItem;
import com.teldadex.shanghui.main.reminder.ReminderManager;
import com.teldadex.shanghui.contracts.TabContract;
import com.teldadex.shanghui.tabs.TabRegistry;
import com.teldadex.shanghui.util.badge.BadgeHelper;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.SystemMessageObserver;
import com.ixtero.android.sdk.msg.SystemMessageService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.presence.PresenceObserver;
import com.ixtero.android.sdk.presence.model.Presence;

/**
 * 首页view
 */

public class HomeFragment extends TFragment implements ViewPager.OnPageChangeListener, ReminderManager.ReminderListener, TabContract, UnreadCountClearer.UnreadClearTarget {
    /**
     * Last scroll state reported by the pager; syncTab reads it to hold back tab selection while a
     * swipe is still moving.
     */
    private int currentPageState;

    // view
    private View rootView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    // adapter
    private MainTabPagerAdapter pagerAdapter;
    private UnreadCountClearer unreadHelper;

    /**
     * Registered and unregistered through registerPresence; it only logs each service-online
     * presence change.
     */
    Observer<Presence> presenceObserver = new Observer<Presence>() {
        @Override
        public void onEvent(Presence presence) {
            LogUtils.a("status : " + presence.getPresence().toServiceOnlineString());
        }
    };

    public HomeFragment() {
        setContainerId(R.id.welcome_container);
    }

    /**
     * The flag is passed straight to the SDK, so true registers presenceObserver and false removes
     * it.
     */
    private void registerPresence(boolean registerKeFu) {
        Log.d("监听多端同步状态", "registerKefu");
        UcSTARSDKClient.getService(PresenceObserver.class)
                .observeServiceOnlinePresence(presenceObserver, registerKeFu);
    }

    private void registerReminder(boolean register) {
        if (register) {
            ReminderManager.getInstance().registerReminderListener(this);
        } else {
            ReminderManager.getInstance().unregisterReminderListener(this);
        }
    }

    @SuppressLint("CheckResult")
    public void onSearch(String text) {

    }

    public void onRefresh() {

    }

    /**
     * The position argument is not used: once the pager is idle the adapter is given the pager's
     * current item.
     */
    private void syncTab(int position) {
        if (currentPageState != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        pagerAdapter.onPageSelected(viewPager.getCurrentItem());
    }

    public boolean onClick(View v) {
        return true;
    }

    private void findViews() {
        // Built here, before the pager, because setupUnreadCover later needs this helper.
        unreadHelper = new UnreadCountClearer(getActivity(), this);
        tabStrip = (PagerSlidingTabStrip) findView(R.id.tabs);
        tabStrip.setHomeFragment(this);

        viewPager = (ViewPager) findView(R.id.main_tab_pager);
    }

    private void setupPager() {
        // Uses the tab list from TabRegistry; the offscreen limit below equals the tab count, so
        // every tab page stays alive.
        pagerAdapter = new MainTabPagerAdapter(getFragmentManager(), getActivity(), viewPager, TabRegistry.getTabs());
        viewPager.setOffscreenPageLimit(pagerAdapter.getTabCount());
        viewPager.setPageTransformer(true, new FadeInOutPageTransformer());
        viewPager.setAdapter(pagerAdapter);
        // This fragment receives all page events and forwards them to the tab strip and the
        // adapter.
        viewPager.setOnPageChangeListener(this);
    }

    private void setupUnreadCover() {
        DropCover unreadCover = (DropCover) findView(R.id.unread_cover);
        unreadHelper.showClearMenu(unreadCover);
    }

    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Each count from the SDK goes to both SystemUnreadHelper and ReminderManager, the same as in
     * loadUnreadCount.
     */
    private Observer<Integer> unreadObserver = unreadCount -> {
        SystemUnreadHelper.getInstance().setUnreadCount(unreadCount);
        ReminderManager.getInstance().updateUnreadCount(unreadCount);
    };

    /**
     * Runs a blocking query for the starting count; on any exception both holders keep whatever
     * count they had.
     */
    private void loadUnreadCount() {
        try {
            int unreadNum = UcSTARSDKClient.getService(SystemMessageService.class)
                    .querySystemMessageUnreadCountBlock();
            SystemUnreadHelper.getInstance().setUnreadCount(unreadNum);
            ReminderManager.getInstance().updateUnreadCount(unreadNum);
        } catch (Exception e) {
        }
    }

    private void initPager() {
        setupPager();
    }

    private void setupTabStrip() {
        tabStrip.setOnCustomTabListener(new PagerSlidingTabStrip.CustomTabProvider() {
            @Override
            public int getCustomTabLayoutId(int position) {
                return R.layout.tab_layout_main;
            }

            @Override
            public boolean onTabAdded() {
                return true;
            }
        });
        tabStrip.setViewPager(viewPager);
        // The pager adapter handles both taps and double taps on tabs.
        tabStrip.setOnTabClickListener(pagerAdapter);
        tabStrip.setOnTabDoubleTapListener(pagerAdapter);
    }

    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initPager needs the views, setupTabStrip needs pagerAdapter, and
        // setupUnreadCover needs unreadHelper.
        findViews();
        initPager();
        setupTabStrip();
        registerReminder(true);
        registerUnreadObserver(true);
        loadUnreadCount();
        setupUnreadCover();
        registerPresence(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to the fragment of the tab now showing, so only that page
        // receives it.
        pagerAdapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the three registrations made in onActivityCreated.
        registerReminder(false);
        registerUnreadObserver(false);
        registerPresence(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        tabStrip.onPageScrollStateChanged(state);
        // The state is stored before syncTab, so the move to idle at the end of a swipe is what
        // selects the page in the adapter.
        currentPageState = state;
        syncTab(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
        pagerAdapter.onPageScrolled(position);
    }

    @Override
    public void onPageSelected(int position) {
        tabStrip.onPageSelected(position);
        // During a swipe the state is not idle yet and this call returns early; the move to idle
        // completes the selection.
        syncTab(position);
        updateChattingAccount(false);

        int titleId = TabRegistry.getTitleRes(position);

        // The title comes from TabRegistry by position and is passed on to onTabChanged.
        onTabChanged(position, getResources().getString(titleId));
    }

    public void onTabChanged(int position, String title) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause the chatting account is always cleared, whichever tab is showing.
        updateChattingAccount(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateChattingAccount(false);
    }

    private void registerUnreadObserver(boolean registerObsever) {
        UcSTARSDKClient.getService(SystemMessageObserver.class)
                .observeUnreadCountChange(unreadObserver, registerObsever);
    }

    private void updateChattingAccount(boolean pause) {
        // Uses the non-short-circuit |, so the current item is read even when paused. For example,
        // resumed on page 1 gives "all"; paused, or on page 0 or 2, gives
        // MSG_CHATTING_ACCOUNT_NONE.
        if (pause | viewPager.getCurrentItem() != 1) {
            UcSTARSDKClient.getService(MsgService.class)
                    .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            UcSTARSDKClient.getService(MsgService.class)
                    .setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    @Override
    public void onReminderChanged(ReminderItem item) {
        // app icon badge is not updated on Xiaomi devices
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            BadgeHelper.with(getActivity()).setBadgeCount(item.getUnread());
        }
        // The tab reminder is updated on every device, including those that skip the badge.
        tabStrip.updateTabReminder(item.getId(), item);
    }
}
