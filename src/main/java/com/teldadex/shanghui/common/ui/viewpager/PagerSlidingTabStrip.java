/*
 * Tab bar that mirrors a ViewPager and is driven by it. Tab clicks change the pager's page. The
 * page callbacks, once forwarded, update currentPosition and currentPositionOffset, and onDraw
 * reads these to place the indicator. setOnCustomTabListener must come before setViewPager, which
 * inflates each tab from the provider's layout. updateTabReminder then fills unread badges by tab
 * index.
 */
package com.teldadex.shanghui.common.ui.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldadex.sdk.uikit.common.ui.drop.DropManager;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.main.reminder.ReminderItem;

/**
 * 首页标签栏：每页一个等宽标签，选中标签下画指示条并随翻页滑动。
 * 翻页回调由持有 ViewPager 的页面转给 onPageScrolled / onPageSelected / onPageScrollStateChanged。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * 提供标签布局
     */
    public interface CustomTabProvider {
        /**
         * Layout for the tab at position; it must contain tab_title_label when onTabAdded returns
         * true, and tab_new_msg_label for updateTabReminder.
         */
        int getCustomTabLayoutId(int position);

        /**
         * Called after a tab is added; true lets the strip put the page title into tab_title_label.
         */
        boolean onTabAdded();
    }

    /**
     * 点击当前已选中的标签
     */
    public interface OnTabClickListener {
        void onCurrentTabClicked(int position);
    }

    /**
     * 双击当前已选中的标签
     */
    public interface OnTabDoubleTapListener {
        void onTabDoubleTap(int position);
    }

    private final LinearLayout tabsContainer;

    private final Paint indicatorPaint = new Paint();

    /**
     * Indicator thickness in pixels: 2 dp, for example 6 px at density 3.
     */
    private final int indicatorHeight;

    private ViewPager pager;

    private CustomTabProvider tabProvider;

    private OnTabClickListener tabClickListener;

    private OnTabDoubleTapListener tabDoubleTapListener;

    private int currentPosition;

    /**
     * Fraction of the way toward the next page, from 0 up to but below 1; onPageSelected resets it
     * to 0.
     */
    private float currentPositionOffset;

    /**
     * Uptime of the last single tap on the current tab; 0 means none is pending, so the next tap
     * cannot count as a double tap.
     */
    private long lastClickTime;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab container to the strip's width when the tabs are
        // narrower, so weight-1 tabs share all of it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.color_blue_3D7FFF));
    }

    /**
     * The fragment that holds this strip; the strip needs nothing from it.
     */
    public void setHomeFragment(Fragment homeFragment) {
    }

    /**
     * Must be set before setViewPager, which builds the tabs from it.
     */
    public void setOnCustomTabListener(CustomTabProvider tabProvider) {
        this.tabProvider = tabProvider;
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setOnTabDoubleTapListener(OnTabDoubleTapListener tabDoubleTapListener) {
        this.tabDoubleTapListener = tabDoubleTapListener;
    }

    /**
     * Builds one tab per page of the pager's adapter, which must already be set.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A null adapter fails here with NullPointerException; an adapter with zero pages leaves
        // the strip empty.
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        currentPosition = pager.getCurrentItem();
        // Called directly so the selected tab and the indicator match the pager's current page
        // before any page callback arrives.
        onPageSelected(currentPosition);
    }

    private void addTab(final int position, CharSequence title) {
        View tab = LayoutInflater.from(getContext()).inflate(tabProvider.getCustomTabLayoutId(position), tabsContainer, false);
        // Width 0 with weight 1 gives every tab an equal share, so 4 tabs in a 400 px strip get
        // 100 px each.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (tabProvider.onTabAdded()) {
            ((TextView) tab.findViewById(R.id.tab_title_label)).setText(title);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(position);
            }
        });
    }

    /**
     * A tap on another tab switches to its page. Taps on the current tab go to the click listener,
     * or to the double-tap listener when the previous one came within the double-tap timeout.
     */
    private void onTabClick(int position) {
        if (position != pager.getCurrentItem()) {
            // The page switch goes through the pager; its forwarded callbacks then update the tabs
            // and the indicator.
            pager.setCurrentItem(position);
            return;
        }
        long now = SystemClock.uptimeMillis();
        // With a 300 ms timeout, taps at 1000 and 1200 ms make a double tap; resetting
        // lastClickTime to 0 then makes a third tap at 1300 ms a single click again.
        if (lastClickTime > 0 && now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
            lastClickTime = 0;
            if (tabDoubleTapListener != null) {
                tabDoubleTapListener.onTabDoubleTap(position);
            }
        } else {
            lastClickTime = now;
            if (tabClickListener != null) {
                tabClickListener.onCurrentTabClicked(position);
            }
        }
    }

    /**
     * Shows the unread count of the item in the badge of the tab at position; 0 hides it. The
     * badge can be dragged onto the unread cover with the item as tag.
     */
    public void updateTabReminder(int position, ReminderItem item) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        TextView badge = tabsContainer.getChildAt(position).findViewById(R.id.tab_new_msg_label);
        int unread = item.getUnread();
        badge.setVisibility(unread > 0 ? VISIBLE : GONE);
        // Counts above 99 show as 99+, so 150 shows 99+ and 42 shows 42.
        badge.setText(unread > 99 ? "99+" : String.valueOf(unread));
        DropManager.getInstance().attach(badge, item);
    }

    /**
     * A swipe from page 1 toward page 2 arrives as position 1 with offsets rising toward 1;
     * invalidate redraws the indicator each time.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentPositionOffset = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        currentPosition = position;
        currentPositionOffset = 0;
        invalidate();
    }

    /**
     * Once the pager settles, the selected tab is scrolled into sight.
     */
    public void onPageScrollStateChanged(int state) {
        // Waits for IDLE so the strip scrolls once per settled page, not on every frame; the index
        // check guards against a pager with more pages than tabs.
        if (state == ViewPager.SCROLL_STATE_IDLE && pager != null && pager.getCurrentItem() < tabsContainer.getChildCount()) {
            View tab = tabsContainer.getChildAt(pager.getCurrentItem());
            // Centres the tab: left 300 and width 100 in a 400 px strip scroll to 150, which puts
            // the tab in the middle of the visible range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while the strip has no tabs or the stored position is past the last
        // one.
        if (currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Slides toward the next tab as the page scrolls.
        if (currentPositionOffset > 0 && currentPosition + 1 < tabsContainer.getChildCount()) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend: with the current tab at 0..100, the next at 100..200 and offset 0.25,
            // the indicator spans 25..125.
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
