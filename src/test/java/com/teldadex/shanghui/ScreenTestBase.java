package com.teldadex.shanghui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtero.android.SdkTestBase;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.teldadex.shanghui.login.LoginActivity;
import com.teldadex.shanghui.main.activity.MainActivity;
import com.teldadex.shanghui.main.fragment.MainTabFragment;
import com.teldadex.shanghui.tabs.TabItem;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app's screens on the server replacement: logs in on the login screen, then follows the
 * screens the app opens. Starting a screen the manifest lacks fails, as on a device.
 */
public abstract class ScreenTestBase extends SdkTestBase {

    @Before
    public void checkActivities() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** Logs in on the login screen and opens the main screen it goes on to. */
    protected static MainActivity loginToMain(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.getBinding().accountEdit.setText(account);
        login.getBinding().passwordEdit.setText(password);
        login.getBinding().loginButton.performClick();
        return next(MainActivity.class);
    }

    /** Creates a team of the logged-in account with the members, as the team creation screen does. */
    protected static Team createTeam(String name, TeamTypeEnum type, String... members) {
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, name);
        List<Map<String, MemberKindType>> accounts = new ArrayList<>();
        for (String a : members) {
            accounts.add(Collections.singletonMap(a, MemberKindType.User));
        }
        Result<Team> r = await(service(TeamService.class).createTeam(fields, type, "", "", accounts));
        assertEquals(200, r.code);
        return r.value;
    }

    /** Puts a page on the main screen as its tab pager does. */
    protected static <F extends Fragment> F show(MainActivity main, F page) {
        main.getSupportFragmentManager().beginTransaction().add(R.id.welcome_container, page).commitNow();
        idle();
        return page;
    }

    /** Puts a tab page with its layout on the main screen and shows it, as the tab pager does. */
    protected static <F extends MainTabFragment> F showTab(MainActivity main, F page, int layout) throws Exception {
        Constructor<TabItem> item = TabItem.class.getDeclaredConstructor(int.class, int.class, Class.class, int.class, int.class);
        item.setAccessible(true);
        page.setTabSpec(item.newInstance(0, 0, page.getClass(), 0, layout));
        show(main, page).onTabShown();
        idle();
        return page;
    }

    /** Waits for the screen the app starts next, checks its class and opens it. */
    protected static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, nextIntent(type)).setup().get();
    }

    /** Waits for the next started screen and checks its class. */
    protected static Intent nextIntent(Class<? extends Activity> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = app.getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Taps the first row of the list under the view that shows the text. */
    protected static void tapRow(View root, String text) {
        idle();
        AbsListView list = find(root, AbsListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The first shown view of the type under the view. */
    protected static <V extends View> V find(View view, Class<V> type) {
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

    /** The texts shown in the view, top to bottom. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
