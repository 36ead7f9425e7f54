/*
 * Checks global search end to end. liuyang is set up as kefu02's friend, department member and
 * message sender, and four new teams carry his name. One query must then list every kind of result
 * in a fixed order and open the right chat for each. An empty query must hide the list, and the
 * more screen must show all the teams.
 */
package com.teldadex.shanghui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.android.LinkPeer;
import com.ixtero.android.sdk.depart.DepartService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.teldadex.sdk.uikit.cache.DepartInfoCache;
import com.teldadex.sdk.uikit.contact.data.adapter.ContactSearchAdapter;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.sdk.uikit.session.activity.TeamMessageActivity;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * One word finds a friend, teams, a department member and a message of kefu02: liuyang (刘洋, of
 * 华东销售组, department 4) and teams whose names hold his name. The teams carry a suffix of this
 * run and are dismissed afterwards; a friendship this test made is undone.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest extends AppTestBase {

    /**
     * These are values of getItemType on ContactSearchAdapter items, as the expected type lists
     * below use them.
     */
    private static final int FRIEND = 1, TEAM = 2, MESSAGE = 4, DEPARTMENT = 6, MORE = 9;

    @Test
    public void wordFindsEachKindOpensItAndMoreShowsTheRestOfOne() throws Exception {
        String word = "刘洋";
        // nanoTime makes the team names and the message text unique to this run, so the names
        // asserted on are this run's own.
        String suffix = "-" + System.nanoTime();
        // Recorded so the finally block removes the friendship only if this test added it.
        boolean wereFriends = server.state().isFriend("kefu02", "liuyang");
        server.state().addFriends("kefu02", "liuyang");
        List<String> teams = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            names.add(word + "的群" + i + suffix);
            // Four teams, one more than the search list shows before its MORE row.
            teams.add(server.state().teams().create("kefu02", TeamTypeEnum.Normal.getValue(), names.get(i - 1),
                    List.of()).value().id);
        }
        try {
            MainActivity main = loginOnScreen("kefu02", "kefu456");
            String text = "我是" + word + suffix;
            // liuyang's peer only sends and then logs out; the message reaches kefu02 through the
            // login on screen.
            try (LinkPeer liuyang = LinkPeer.login("liuyang", "ly666666")) {
                send(liuyang, "kefu02", SessionTypeEnum.P2P, text, null);
            }
            RecyclerView sessions = sessionList(main);
            settle(() -> texts(sessions).contains(text));
            // login loads the root departments only: his comes as the department list opens it
            DepartInfoCache.getInstance().getDepartAndUsers("4");
            waitFor(() -> !service(DepartService.class).getDepartIdByUser("liuyang").isEmpty());

            ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.main_search, 0);
            GlobalSearchActivity search = next(GlobalSearchActivity.class);
            ListView list = search.findViewById(R.id.searchResultList);
            EditText box = search.findViewById(R.id.edit_search);
            box.setText(word);
            // Three teams, then the MORE row for the fourth, then the friend, the department
            // member and the message.
            settle(() -> types(list).equals(List.of(TEAM, TEAM, TEAM, MORE, FRIEND, DEPARTMENT, MESSAGE)));
            assertTrue(rows(list).contains("刘洋: " + text));

            tapType(list, FRIEND);
            assertEquals("liuyang", nextIntent(P2PMessageActivity.class).getStringExtra("account"));
            tapType(list, TEAM);
            assertTrue(teams.contains(nextIntent(TeamMessageActivity.class).getStringExtra("account")));
            tapType(list, DEPARTMENT);
            assertEquals("liuyang", nextIntent(P2PMessageActivity.class).getStringExtra("account"));
            // A message result opens the sender's chat, with the found message passed in the
            // anchor extra.
            tapType(list, MESSAGE);
            Intent chat = nextIntent(P2PMessageActivity.class);
            assertEquals("liuyang", chat.getStringExtra("account"));
            assertEquals(text, ((IMMessage) chat.getSerializableExtra("anchor")).getContent());

            // Clearing the box hides the result list rather than showing an empty one.
            box.setText("");
            assertEquals(View.GONE, list.getVisibility());

            box.setText(word);
            settle(() -> types(list).contains(MORE));
            tapType(list, MORE);
            GlobalSearchMoreActivity more = next(GlobalSearchMoreActivity.class);
            ListView moreList = more.findViewById(R.id.searchResultList);
            settle(() -> types(moreList).equals(List.of(TEAM, TEAM, TEAM, TEAM)));
            assertTrue(rows(moreList).containsAll(names));
        } finally {
            for (String team : teams) {
                server.state().teams().dismiss("kefu02", team);
            }
            if (!wereFriends) {
                server.state().removeFriends("kefu02", "liuyang");
            }
        }
    }

    /** The item types of the result rows, top to bottom. */
    private static List<Integer> types(ListView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The cast assumes the list's adapter is a ContactSearchAdapter; each row's type comes
            // from its item.
            types.add(((ContactSearchAdapter) list.getAdapter()).getItem(i).getItemType());
        }
        return types;
    }

    /** Taps the first result row of the item type. */
    private static void tapType(ListView list, int type) {
        // indexOf gives -1 when the type is absent, so the getView call fails instead of tapping a
        // wrong row.
        int position = types(list).indexOf(type);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
