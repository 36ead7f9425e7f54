/*
 * Drives the app through its real screens under Robolectric. launch starts the manifest's launcher
 * activity, and reach builds each started intent's activity until one of the wanted type is on
 * top. loginOnScreen combines the two with typing on the login screen. The screen field is the top
 * screen that launch and reach update and that subclasses start from. Time only moves when settle,
 * waitFor or idle runs the main looper, so every wait for an asynchronous result goes through
 * them. The remaining helpers find views, texts and list rows in the view tree, and send messages
 * or create teams through the SDK.
 */
package com.teldadex.shanghui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtero.android.LinkPeer;
import com.ixtero.android.SdkTestBase;
import com.ixtero.android.message.MsgMapCodec;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.session.request.msg.MessageRequest;
import com.teldadex.shanghui.login.LoginActivity;
import com.teldadex.shanghui.main.activity.MainActivity;
import com.teldadex.shanghui.main.fragment.FindFragment;

import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.Serializable;
import java.lang.reflect.Method;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user does: from the manifest's launcher activity, following the screens the
 * app opens by itself, against the server replacement. Starting a screen the manifest lacks fails,
 * as on a device.
 */
public abstract class AppTestBase extends SdkTestBase {

    /** The screen on top: the last one the app opened. */
    protected Activity screen;

    @Before
    public void checkActivities() {
        // With checkActivities on, starting an activity the manifest doesn't declare throws.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** Starts the launcher activity, as the launcher does. */
    protected Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Of the activities matching the MAIN/LAUNCHER intent for this package, the first is
        // launched.
        launch.setClassName(app, app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
        return screen = open(launch);
    }

    /** Follows the screens the app opens until one of the type is on top. */
    protected <T extends Activity> T reach(Class<T> type) {
        // Each step idles the main looper, builds the next started screen if there is one, and
        // makes it the top screen. A screen of the right type that is already finishing doesn't
        // count, so reach keeps following screens that close themselves.
        settle(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
            }
            return type.isInstance(screen) && !screen.isFinishing();
        });
        return type.cast(screen);
    }

    /** Starts the app and logs in on its login screen. */
    protected MainActivity loginOnScreen(String account, String password) {
        launch();
        LoginActivity login = reach(LoginActivity.class);
        // Fills the bound fields and taps login; reach then follows the screens that login opens
        // until the main screen is on top.
        login.getBinding().accountEdit.setText(account);
        login.getBinding().passwordEdit.setText(password);
        login.getBinding().loginButton.performClick();
        return reach(MainActivity.class);
    }

    /** The tab at the position of the main screen's tab strip. */
    protected static View tab(MainActivity main, int position) {
        // The tabs are the children of the strip's first child, so position indexes those.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position);
    }

    /**
     * Taps the tab and lets the pager slide to its page. The pager slides as the screen is drawn
     * frame by frame, which Robolectric doesn't do: each frame's computeScroll is called here.
     */
    protected static void showTab(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.main_tab_pager);
        tab(main, position).performClick();
        settle(() -> {
            // Stops once scrollX equals position times the pager's width. For example, position 3
            // on a pager 1080 px wide needs a scrollX of 3240.
            pager.computeScroll();
            return pager.getScrollX() == position * pager.getWidth();
        });
    }

    /** Shows the session tab; answers its list. */
    protected static RecyclerView sessionList(MainActivity main) {
        // The session tab is at position 3. Its list is the first child of the messages fragment's
        // root view.
        showTab(main, 3);
        return (RecyclerView) ((ViewGroup) main.findViewById(R.id.messages_fragment)).getChildAt(0);
    }

    /** The other side sends a text; ext is the message's local extension as JSON, or null. */
    protected static void send(LinkPeer from, String to, SessionTypeEnum type, String text, String ext) throws Exception {
        // Builds the send request's map with the codec's keys. A fresh UUID keeps every message
        // distinct, and the local extension is added only when one is given.
        FieldUpdateModel m = new FieldUpdateModel();
        m.put(MsgMapCodec.TAG_UUID, UUID.randomUUID().toString());
        m.put(MsgMapCodec.TAG_SESSION_TYPE, type.getValue());
        m.put(MsgMapCodec.TAG_TO, to);
        m.put(MsgMapCodec.TAG_MSG_TYPE, "text");
        m.put(MsgMapCodec.TAG_CONTENT, text);
        if (ext != null) {
            m.put(MsgMapCodec.TAG_LOCAL_EXT, ext);
        }
        // A result code other than 200 fails the test.
        if (from.request(new MessageRequest(MessageRequest.CID_SEND, m)).getResCode() != 200) {
            throw new AssertionError("send to " + to + " refused");
        }
    }

    private static Activity open(Intent intent) {
        try {
            // Loads the class named in the intent's component and builds it with setup, which runs
            // its lifecycle up to visible.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper's time run (delayed posts too) until the condition holds (10 s at most). */
    protected static void settle(BooleanSupplier condition) {
        // Each waitFor step advances the main looper by 100 ms of virtual time, running any posts
        // that fall due, before the condition is checked again.
        waitFor(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)), condition);
    }

    /** A finger's tap at the middle of the view, delivered through its parent (lists take taps so). */
    protected static void tap(View view) {
        // Coordinates are in the parent's frame because they come from the view's left and top.
        // The up event follows the down 50 ms later, at the same point. Idling afterwards runs
        // whatever the touch handling posted.
        ViewGroup parent = (ViewGroup) view.getParent();
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates a team of the logged-in account with the members, as the team creation screen does. */
    protected static Team createTeam(String name, TeamTypeEnum type, String... members) {
        // The team gets only a name field, and each member is added as a single-entry map of the
        // account to the User kind.
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, name);
        List<Map<String, MemberKindType>> accounts = new ArrayList<>();
        for (String a : members) {
            accounts.add(Collections.singletonMap(a, MemberKindType.User));
        }
        // await holds until the service's call completes; a code other than 200 fails the test.
        Result<Team> r = await(service(TeamService.class).createTeam(fields, type, "", "", accounts));
        assertEquals(200, r.code);
        return r.value;
    }

    /** Shows the tab at the position; answers the page the tab pager holds there. */
    protected static <F extends Fragment> F page(MainActivity main, int position) {
        showTab(main, position);
        ViewPager pager = main.findViewById(R.id.main_tab_pager);
        // Idling lets the tab switch finish before the fragment is read from the pager's adapter
        // at the same position.
        idle();
        return (F) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** Calls the discover tab's script bridge "fileword" as the page's script does. */
    protected static void script(MainActivity main, String method, Object... args) throws Exception {
        // The discover tab is at position 5. The bridge registered as fileword is fetched from the
        // page WebView's shadow, and every method of that name is invoked reflectively with the
        // arguments.
        FindFragment find = page(main, 5);
        Object bridge = shadowOf((WebView) find.getBinding().webView.getView()).getJavascriptInterface("fileword");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    /** Waits for the screen the app starts next, checks its class and opens it. */
    protected static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, nextIntent(type)).setup().get();
    }

    /** Waits for the next started screen and checks its class. */
    protected static Intent nextIntent(Class<? extends Activity> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The one-element array lets the lambda keep the intent it polled. Each poll consumes one
        // started intent, and the first one found must be of the type.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = app.getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Taps the first row of the first list under the view that shows the text, scrolled to if off screen. */
    protected static void tapRow(View root, String text) {
        // Rows are built fresh from the adapter instead of read from the shown children, so rows
        // scrolled off screen are found too. performItemClick then gets that row, its position and
        // the adapter's id for it.
        idle();
        AbsListView list = find(root, AbsListView.class);
        Adapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            View row = adapter.getView(position, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, position, adapter.getItemId(position));
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + rows(root));
    }

    /** The texts of every row of the first list under the view, shown or scrolled off. */
    protected static List<String> rows(View root) {
        AbsListView list = find(root, AbsListView.class);
        List<String> texts = new ArrayList<>();
        // When no shown list exists, the result is an empty list rather than a failure.
        for (int position = 0; list != null && position < list.getAdapter().getCount(); position++) {
            texts.addAll(texts(list.getAdapter().getView(position, null, list)));
        }
        return texts;
    }

    /** The first shown view of the type under the view. */
    protected static <V extends View> V find(View view, Class<V> type) {
        // Only shown views count, so views that are gone or inside hidden pages are skipped; the
        // search is depth first in child order.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts shown on the screen, top to bottom. */
    protected static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The texts the user sees under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that isn't VISIBLE hides its whole subtree from the result.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are skipped, so blank labels don't enter the lists the tests
        // compare.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
