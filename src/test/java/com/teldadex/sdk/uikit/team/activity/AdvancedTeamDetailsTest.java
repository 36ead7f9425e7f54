/*
 * Drives the advanced team's details screen end to end against the server. Each test logs in on
 * the login screen and creates or seeds a team, then opens the team's chat through the session
 * helper and taps the chat toolbar's detail button. The details screen is then built from the
 * intent the chat recorded. Screens the details screen starts (property editors, the contact
 * picker, the file page) are built from their recorded intents too, and their results are carried
 * back by handBack. Assertions check both the server's state and the texts on screen. openDetails
 * sets chat and detailsStart, and picker sets picking, so these must run before handBack reads
 * those fields.
 */
package com.teldadex.sdk.uikit.team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.EncodeUtils;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.StoragePaths;
import com.teldadex.sdk.uikit.contact_selector.activity.ContactSelectActivity;
import com.teldadex.sdk.uikit.session.activity.TeamMessageActivity;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.session.SessionHelper;
import com.teldadex.shanghui.session.activity.WebFileWordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Team;

/** The advanced team's details screen, opened from the team chat's detail button, against the server. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedTeamDetailsTest extends AppTestBase {

    /**
     * The team chat openDetails opened; the dismiss and quit tests hand the details result back to
     * it and expect it to finish.
     */
    private TeamMessageActivity chat;
    /**
     * The details screen's start as the chat recorded it, request code included; handBack needs it
     * to route the details result to the chat.
     */
    private ShadowActivity.IntentForResult detailsStart;
    /**
     * The last picker start that picker() consumed, so handBack can deliver the picker's result to
     * the details screen.
     */
    private ShadowActivity.IntentForResult picking;

    /** An advanced team of the logged-in account with zhangwei in it. */
    private static String team() {
        // The nano time suffix keeps team names distinct from test to test. With the creator and
        // the one invited account, the team starts with two members.
        return createTeam("售后群" + System.nanoTime(), TeamTypeEnum.Advanced, "zhangwei").getId();
    }

    /**
     * The dismiss test expects this to be null once the team has ended.
     */
    private static Team onServer(String teamId) {
        return server.state().teams().team(teamId);
    }

    /** Opens the team chat as the session list does, taps its detail button and waits for the members. */
    private AdvancedTeamDetailsInfoActivity openDetails(String teamId) {
        // Starting from screen, the top screen after login, follows the same entry path as the
        // session list.
        SessionHelper.startTeamSession(screen, teamId);
        chat = next(TeamMessageActivity.class);
        // Waits until the chat's title ends with a closing parenthesis, which the test takes as
        // the team being loaded before it taps.
        waitFor(() -> String.valueOf(chat.getTitle()).endsWith(")"));
        // The detail button is found by shape under the toolbar: the first clickable plain
        // ImageView, depth first.
        detailButton(chat.findViewById(IdRes.toolbar)).performClick();
        // The chat may have started other screens before this one, and started skips them until it
        // reaches the details screen's start.
        detailsStart = started(chat, AdvancedTeamDetailsInfoActivity.class);
        // Building from the recorded intent gives the details screen the team id and whatever
        // extras the chat put there.
        AdvancedTeamDetailsInfoActivity details = Robolectric.buildActivity(AdvancedTeamDetailsInfoActivity.class, detailsStart.intent).setup().get();
        // More than one laid-out cell is taken to mean the member list has arrived.
        waitFor(() -> strip(details).size() > 1);
        return details;
    }

    /** The next screen of the type the activity started, with its request code. */
    private static ShadowActivity.IntentForResult started(Activity from, Class<? extends Activity> type) {
        // Each call pops the next recorded start, in order, and discards starts of other types.
        // The start it returns is consumed, so a later call looks further along.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult();
        } while (!next.intent.getComponent().getClassName().equals(type.getName()));
        return next;
    }

    private static View detailButton(View view) {
        // Excluding ImageButton skips the navigation button that AndroidX's Toolbar builds as an
        // ImageButton. Only a plain ImageView that has a click listener counts.
        if (view instanceof ImageView && !(view instanceof ImageButton) && view.hasOnClickListeners()) {
            return view;
        }
        // Searches depth first in child order and returns the first match; null means no such view
        // exists in this branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = detailButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The cells of the member strip, laid out. */
    private static List<View> strip(AdvancedTeamDetailsInfoActivity details) {
        // Robolectric doesn't lay views out on its own, so the RecyclerView is measured and laid
        // out here, in a 2000 by 300 box. Without this, getChildCount stays zero. Only the cells
        // that fit in that box are bound and returned.
        RecyclerView strip = details.getBinding().memberRecycler;
        strip.measure(2000, 300);
        strip.layout(0, 0, 2000, 300);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            cells.add(strip.getChildAt(i));
        }
        return cells;
    }

    /**
     * Returns the first cell whose visible texts include the text, and fails with the missing text
     * named.
     */
    private static View cell(AdvancedTeamDetailsInfoActivity details, String text) {
        for (View cell : strip(details)) {
            if (texts(cell).contains(text)) {
                return cell;
            }
        }
        throw new AssertionError(text + " not in the member strip");
    }

    /** Opens the picker the details screen started and checks its request code. */
    private ContactSelectActivity picker(AdvancedTeamDetailsInfoActivity details, int requestCode) {
        // The request code tells which use of the picker the details screen asked for. These tests
        // expect 101 for transferring ownership and 103 for adding members.
        picking = started(details, ContactSelectActivity.class);
        assertEquals(requestCode, picking.requestCode);
        return Robolectric.buildActivity(ContactSelectActivity.class, picking.intent).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void handBack(Activity caller, ShadowActivity.IntentForResult started, Activity finished) {
        // Robolectric doesn't carry results between separately built activities. So the result
        // code and intent are read from the finished screen's shadow and delivered to the caller
        // for the recorded start. The finishing check ensures the screen has closed before its
        // result is read.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static void edit(TeamPropertySettingActivity editor, String value) {
        ((EditText) editor.findViewById(IdRes.edit_text)).setText(value);
        editor.findViewById(IdRes.save_button).performClick();
        waitFor(editor::isFinishing);
    }

    @Test
    public void detailButtonShowsTheMembersWithTheirRoles() {
        loginOnScreen("kefu01", "kefu123");
        AdvancedTeamDetailsInfoActivity details = openDetails(team());
        // The owner's cell shows the owner label as well as the name, while a plain member's cell
        // shows its name and nothing else.
        assertTrue(texts(cell(details, "王晓梅")).contains("群主"));
        assertEquals(List.of("张伟"), texts(cell(details, "张伟")));
        // The count reads 共2人: the creator plus the one invited member.
        assertTrue(texts(details).contains("共2人"));
    }

    @Test
    public void renameChangesTheNameOnTheServerAndOnScreen() {
        loginOnScreen("kefu01", "kefu123");
        String id = team();
        AdvancedTeamDetailsInfoActivity details = openDetails(id);
        // Tapping the dividerExtra row opens the team name editor, as the next line expects.
        details.getBinding().dividerExtra.getRoot().performClick();
        edit(next(TeamPropertySettingActivity.class), "退款专项群");
        // The server holds the new name as soon as the editor closes; the details screen catches
        // up later, hence the wait.
        assertEquals("退款专项群", onServer(id).name);
        waitFor(() -> texts(details).contains("退款专项群"));
    }

    @Test
    public void announcementIsSavedAndShownOnItsPage() {
        loginOnScreen("kefu01", "kefu123");
        String id = team();
        AdvancedTeamDetailsInfoActivity details = openDetails(id);
        // The dividerName row opens the announcement page. edit drives it because the page has the
        // same edit field and save button.
        details.getBinding().dividerName.getRoot().performClick();
        edit(next(AdvancedTeamAnnounceActivity.class), "周五晚十点停机维护");
        assertEquals("周五晚十点停机维护", onServer(id).announcement);

        // Reopening the page checks that the saved announcement is loaded back into its edit
        // field.
        details.getBinding().dividerName.getRoot().performClick();
        AdvancedTeamAnnounceActivity page = next(AdvancedTeamAnnounceActivity.class);
        assertEquals("周五晚十点停机维护", ((EditText) page.findViewById(IdRes.edit_text)).getText().toString());
    }

    @Test
    public void teamFileRowOpensTheTeamsFilePage() {
        loginOnScreen("kefu01", "kefu123");
        String id = team();
        AdvancedTeamDetailsInfoActivity details = openDetails(id);
        // The dividerBlock row starts the team's file page, a web page screen.
        details.getBinding().dividerBlock.getRoot().performClick();
        WebFileWordActivity files = Robolectric.buildActivity(WebFileWordActivity.class,
                started(details, WebFileWordActivity.class).intent).setup().get();
        assertEquals("群文件", files.getTitle().toString());
        // The URL is read from the first shown WebView under the page's decor view. It must end
        // with the URL-encoded groupId parameter followed by the team id.
        String url = shadowOf(find(files.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.endsWith(EncodeUtils.urlEncode("&groupId=" + id)));
    }

    @Test
    public void muteSwitchStoresDoNotDisturbOnTheServer() {
        loginOnScreen("kefu01", "kefu123");
        String id = team();
        AdvancedTeamDetailsInfoActivity details = openDetails(id);
        // The switch inside dividerTransfer turns do not disturb on for this team.
        details.getBinding().dividerTransfer.toggleSwitch.performClick();
        // The server keeps session settings per account. The wait looks for a dnd entry that names
        // this team, has the team session type and holds true.
        waitFor(() -> server.state().sessionSettings("kefu01").stream().anyMatch(s ->
                s.key().equals("dnd") && s.sessionId().equals(id) && s.sessionType() == SessionTypeEnum.Team.getValue() && s.value()));
        // the screen hears of it, so no reply is left for the next test
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The switch is still on after the server has answered.
        assertTrue(details.getBinding().dividerTransfer.toggleSwitch.isChecked());
    }

    @Test
    public void transferPicksTheNewOwnerFromTheMembers() {
        loginOnScreen("kefu01", "kefu123");
        String id = team();
        AdvancedTeamDetailsInfoActivity details = openDetails(id);
        // Tapping memberLayout starts the picker that chooses the new owner.
        details.getBinding().memberLayout.performClick();
        ContactSelectActivity picker = picker(details, 101);
        // The picker loads its rows asynchronously, so the test waits for the member to appear
        // before tapping.
        waitFor(() -> rows(picker.getWindow().getDecorView()).contains("张伟"));
        tapRow(picker.getWindow().getDecorView(), "张伟");
        // Delivering the picker's result makes the details screen carry out the transfer. The
        // server changes first; the new owner's cell in the strip then gains the owner label.
        handBack(details, picking, picker);
        waitFor(() -> "zhangwei".equals(onServer(id).owner));
        waitFor(() -> texts(cell(details, "张伟")).contains("群主"));
        // the former owner may now only quit
        waitFor(() -> details.getBinding().memberLayout.getVisibility() == View.GONE);
        // The titleText button now offers quitting (退出群) instead of dismissing.
        assertEquals("退出群", details.getBinding().titleText.getText().toString());
    }

    /** Walks the picker's department tree down to 李娜 and picks her. */
    private static void pickLinaInTheDepartmentTree(ContactSelectActivity picker) {
        // The picker's first list holds StoragePaths.defaultName. Tapping it opens the department
        // tree inside depart_select_frame_layout.
        tapRow(picker.getWindow().getDecorView(), StoragePaths.defaultName);
        for (String name : new String[] {"总部", "销售部", "李娜"}) {
            // Each tap replaces the fragment's page, so the current page view is looked up again
            // after idling. Tapping the last name in the walk picks the person.
            idle();
            View page = picker.getSupportFragmentManager().findFragmentById(IdRes.depart_select_frame_layout).getView();
            waitFor(() -> rows(page).contains(name));
            tapRow(page, name);
        }
    }

    @Test
    public void addCellInvitesTheMembersPickedInTheDepartmentTree() {
        loginOnScreen("kefu01", "kefu123");
        String id = team();
        AdvancedTeamDetailsInfoActivity details = openDetails(id);
        cell(details, "添加").performClick();
        ContactSelectActivity picker = picker(details, 103);
        pickLinaInTheDepartmentTree(picker);
        // btnSelect confirms the picks, and the picker finishes with its result.
        picker.findViewById(IdRes.btnSelect).performClick();
        handBack(details, picking, picker);
        // The server keeps members in a map with a valid flag; the new member must be present and
        // valid.
        waitFor(() -> onServer(id).members.containsKey("lina") && onServer(id).members.get("lina").valid);
        // The count grows from 2 to 3 once the strip reloads.
        waitFor(() -> texts(details).contains("共3人"));
    }

    @Test
    public void cellOfAContactTakenOffThePickedStripShowsNoAvatar() {
        loginOnScreen("kefu01", "kefu123");
        AdvancedTeamDetailsInfoActivity details = openDetails(team());
        cell(details, "添加").performClick();
        ContactSelectActivity picker = picker(details, 103);
        pickLinaInTheDepartmentTree(picker);
        // Picking fills the picker's strip of picked contacts, and its first cell shows the picked
        // contact's avatar. Clicking that cell takes the contact off, leaving a single entry.
        GridView strip = picker.findViewById(IdRes.contact_select_area_grid);
        View cell = strip.getAdapter().getView(0, null, strip);
        assertNotNull(((ImageView) cell.findViewById(IdRes.contact_select_area_image)).getDrawable());
        strip.performItemClick(cell, 0, 0);
        assertEquals(1, strip.getAdapter().getCount());
        // the strip's grid hands the cell back for the trailing empty entry
        cell = strip.getAdapter().getView(0, cell, strip);
        // Rebinding the reused cell view must leave its image empty, not keep the removed
        // contact's avatar.
        assertNull(((ImageView) cell.findViewById(IdRes.contact_select_area_image)).getDrawable());
    }

    @Test
    public void dismissEndsTheTeamAndClosesItsChat() {
        loginOnScreen("kefu01", "kefu123");
        String id = team();
        AdvancedTeamDetailsInfoActivity details = openDetails(id);
        // For the owner, the titleText button dismisses the team, and the details screen finishes
        // once that is done.
        details.getBinding().titleText.performClick();
        waitFor(details::isFinishing);
        assertNull(onServer(id));
        // Once it receives the details screen's result, the chat must finish as well.
        handBack(chat, detailsStart, details);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void quitLeavesTheTeamAndClosesItsChat() {
        // kefu01's team, made in the server's state
        String id = server.state().teams().create("kefu01", Team.TYPE_ADVANCED, "售后群", List.of("zhangwei")).value().id;
        loginOnScreen("zhangwei", "zw123456");
        AdvancedTeamDetailsInfoActivity details = openDetails(id);
        // The creator is shown as owner, so this member's titleText button offers quitting.
        assertTrue(texts(cell(details, "王晓梅")).contains("群主"));
        assertEquals("退出群", details.getBinding().titleText.getText().toString());
        details.getBinding().titleText.performClick();
        waitFor(details::isFinishing);
        // Quitting leaves the member's entry in the server's map but marks it not valid.
        assertFalse(onServer(id).members.get("zhangwei").valid);
        handBack(chat, detailsStart, details);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aManagerEditsTheIntroduction() {
        String id = server.state().teams().create("kefu01", Team.TYPE_ADVANCED, "售后群", List.of("zhangwei")).value().id;
        // The member is made a manager before logging in, so the details screen lets them edit the
        // introduction.
        server.state().teams().addManagers("kefu01", id, List.of("zhangwei"));
        loginOnScreen("zhangwei", "zw123456");
        AdvancedTeamDetailsInfoActivity details = openDetails(id);
        // The dividerHistory row opens the introduction editor.
        details.getBinding().dividerHistory.getRoot().performClick();
        edit(next(TeamPropertySettingActivity.class), "只接售后单");
        assertEquals("只接售后单", onServer(id).introduce);
    }
}
