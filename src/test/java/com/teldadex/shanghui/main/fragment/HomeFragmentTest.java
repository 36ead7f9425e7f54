/*
 * Checks the main screen's tab strip and its web tabs. Two helpers search the fragment manager for
 * a fragment of a given type whose view contains the web view. One answers the loaded address and
 * the other the android WebView behind it; both answer null while the tab has not been built. The
 * tests cover four cases: retapping the session tab scrolls to the next unread session, each web
 * tab loads its own address, closing the main screen keeps its web views from being reloaded at
 * logout, and a cancelled file choice answers the page with null.
 */
package com.teldadex.shanghui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtero.android.LinkPeer;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.tencent.smtt.sdk.WebView;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.main.activity.MainActivity;
import com.teldadex.shanghui.main.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppTestBase {

    /** The address the web tab's page was loaded from. */
    private static String page(MainActivity main, Class<? extends Fragment> type, int webViewId) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().findViewById(webViewId) != null) {
                return ((WebView) f.getView().findViewById(webViewId)).getUrl();
            }
        }
        return null;
    }

    /** The view that shows the web tab's page. */
    private static android.webkit.WebView view(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().findViewById(R.id.webview) != null) {
                // Unwraps the SDK web view to the android WebView, which is the type shadowOf
                // accepts for reading the client and the reload count.
                return (android.webkit.WebView) ((WebView) f.getView().findViewById(R.id.webview)).getView();
            }
        }
        return null;
    }

    @Test
    public void tabStripSwitchesTabsAndRetappingTheSessionTabScrollsToTheNextUnread() throws Exception {
        List<String> teams = new ArrayList<>();
        // Twelve teams give the session list enough rows for a scroll to show in its visible
        // positions.
        for (int i = 0; i < 12; i++) {
            teams.add(server.state().teams().create("lina", TeamTypeEnum.Normal.getValue(), "群" + i,
                    List.of("liuyang")).value().id);
        }
        MainActivity main = loginOnScreen("liuyang", "ly666666");
        showTab(main, 1);
        assertTrue(tab(main, 1).isSelected());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_tab_pager)).getCurrentItem());

        // newest first: 群0 unread, 群1 and 群2 my own (read), 群3 ... 群11 unread
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024");
             LinkPeer myPc = LinkPeer.login("liuyang", "ly666666")) {
            // Sends from the highest index down so that team 0's message is the newest. Messages 1
            // and 2 come from the account's own second link, so those two sessions have nothing
            // unread.
            for (int i = 11; i >= 0; i--) {
                send(i == 1 || i == 2 ? myPc : lina, teams.get(i), SessionTypeEnum.Team, "第" + i + "条", null);
            }
        }
        RecyclerView list = sessionList(main);
        assertTrue(tab(main, 3).isSelected());
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // Waits for all twelve rows, with the list scrolled to its top, before the retap.
        settle(() -> list.getAdapter().getItemCount() == 12 && rows.findFirstVisibleItemPosition() == 0);

        // Retapping the selected session tab scrolls past the top row to the next unread row. Rows
        // 1 and 2 are read, so row 3 comes up first, and its title carries one unread.
        tab(main, 3).performClick();
        settle(() -> rows.findFirstCompletelyVisibleItemPosition() == 3);
        assertEquals("群3 (1)", texts(rows.findViewByPosition(3)).get(0));
    }

    @Test
    public void webTabsLoadTheirPagesInTheWebView() {
        MainActivity main = loginOnScreen("kefu02", "kefu456");
        // The embedded server's own address, which every web tab's page starts with.
        String site = "http://127.0.0.1:" + server.getHttpPort();
        // Shows tabs 1 to 4 in turn so that each web fragment builds its view and loads its page.
        for (int i = 1; i < 5; i++) {
            showTab(main, i);
        }
        // The personal tab is shown last, so once its address is set the other tabs are expected
        // to be loaded too.
        settle(() -> page(main, MeBrowserFragment.class, R.id.webview) != null);
        assertEquals(site, page(main, HomePageFragment.class, R.id.webview));
        assertEquals(site + "/organization/home", page(main, ContactBrowserFragment.class, R.id.webview));
        // The publish page carries the current access token and the account name in its query
        // string.
        assertEquals(site + "/publish?token=" + SDKSharedPreferences.getInstance().getAccessToken() + "&username=kefu02",
                page(main, PublishBrowserFragment.class, R.id.webView));
        assertEquals(site + "/my/userCenter", page(main, MeBrowserFragment.class, R.id.webview));
        // links stay on the server's pages, which the bridge serves
        android.webkit.WebView home = view(main, HomePageFragment.class);
        assertFalse(shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, site + "/news"));
        assertTrue(shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, "https://www.example.com/news"));
    }

    @Test
    public void webTabsOfAClosedMainScreenAreLeftAloneAtLogout() {
        login("kefu02", "kefu456");
        // The screen is built with a controller, not through loginOnScreen, so the test can pause,
        // stop and destroy it itself.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        for (int i = 1; i < 5; i++) {
            showTab(main, i);
        }
        settle(() -> view(main, MeBrowserFragment.class) != null);
        List<android.webkit.WebView> views = List.of(view(main, HomePageFragment.class),
                view(main, ContactBrowserFragment.class), view(main, MeBrowserFragment.class));
        // The views are collected before the screen is destroyed, so their reload counts can still
        // be read after the logout button is clicked.
        screen.pause().stop().destroy();
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.logout).performClick();
        for (android.webkit.WebView v : views) {
            assertEquals(0, shadowOf(v).getReloadInvocations());
        }
    }

    @Test
    public void personalPageGetsNoPictureWhenTheChoiceIsCancelled() {
        MainActivity main = loginOnScreen("kefu02", "kefu456");
        showTab(main, 4);
        settle(() -> view(main, MeBrowserFragment.class) != null);
        android.webkit.WebView page = view(main, MeBrowserFragment.class);
        // the system's chooser, as a device has
        ComponentName system = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter choosing = new IntentFilter(Intent.ACTION_CHOOSER);
        choosing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(system);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(system, choosing);
        List<Uri[]> given = new ArrayList<>();
        // Calls the page's chrome client the way the web view would for a file input; the callback
        // collects whatever the page is given.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, given::add, null);
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        // Cancelling must invoke the callback exactly once, with null, which is how a web view is
        // told that no file was chosen.
        assertEquals(1, given.size());
        assertNull(given.get(0));
    }
}
