/*
 * Drives the department tree screen over the server's departments. The first test walks down, back
 * and across the path bar and ends in a user's chat. The second checks what a recycled row shows,
 * and which list a refetch updates after a level has been shown again.
 */
package com.teldadex.shanghui.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.android.sdk.depart.DepartService;
import com.teldadex.sdk.uikit.StoragePaths;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The departments of data.json: 总部 holds 客服部 (kefu01 王晓梅, kefu02) and 销售部 (张伟, 李娜), which
 * holds 华东销售组.
 */
@RunWith(RobolectricTestRunner.class)
public class DepartListActivityTest extends AppTestBase {

    /** Logs in as zhangwei and opens the department tree from the contacts tab. */
    private DepartListActivity openTree() {
        Fragment contacts = page(loginOnScreen("zhangwei", "zw123456"), 6);
        // The contacts page fills asynchronously, so the tree entry has to appear before it can be
        // tapped.
        waitFor(() -> texts(contacts.getView()).contains(StoragePaths.departListName));
        tapRow(contacts.getView(), StoragePaths.departListName);
        return next(DepartListActivity.class);
    }

    @Test
    public void walksDownAndBackWithItsPathAndOpensAChatWithAUser() {
        String root = StoragePaths.departListName;
        DepartListActivity tree = openTree();
        View rows = tree.findViewById(R.id.depart_frame_layout);
        RecyclerView path = tree.findViewById(R.id.rv_depart_path);
        waitFor(() -> texts(rows).contains("总部"));
        tapRow(rows, "总部");
        waitFor(() -> texts(rows).contains("客服部"));
        tapRow(rows, "销售部");
        waitFor(() -> texts(rows).contains("李娜"));
        // Here the subdepartment 华东销售组 is listed before the users.
        assertEquals(List.of("华东销售组", "张伟", "李娜"), texts(rows));
        assertEquals(List.of(root, "总部", "销售部"), texts(path));

        // Back climbs one level instead of closing the screen, and the path loses its last entry.
        tree.onBackPressed();
        waitFor(() -> texts(rows).contains("客服部"));
        assertEquals(List.of(root, "总部"), texts(path));
        // The first path entry jumps straight to the root and drops every level below it.
        path.getChildAt(0).performClick();
        waitFor(() -> texts(path).equals(List.of(root)));
        assertTrue(texts(rows).contains("总部"));

        tapRow(rows, "总部");
        waitFor(() -> texts(rows).contains("客服部"));
        tapRow(rows, "客服部");
        waitFor(() -> texts(rows).contains("王晓梅"));
        tapRow(rows, "王晓梅");
        // 王晓梅 is kefu01, so her row opens a P2P chat with that account.
        assertEquals("kefu01", nextIntent(P2PMessageActivity.class).getStringExtra("account"));
    }

    @Test
    public void aLevelShownAgainLeavesItsOldListAndARecycledUserRowShowsADepartment() {
        DepartListActivity tree = openTree();
        View rows = tree.findViewById(R.id.depart_frame_layout);
        waitFor(() -> texts(rows).contains("总部"));
        tapRow(rows, "总部");
        waitFor(() -> texts(rows).contains("销售部"));
        ListView old = find(rows, ListView.class);
        Adapter oldAdapter = old.getAdapter();
        tapRow(rows, "销售部");
        waitFor(() -> texts(rows).contains("李娜"));
        // the list hands the row of 张伟 to 华东销售组, as it does on scrolling
        ListView sales = find(rows, ListView.class);
        // Row 1 is the 张伟 user row. Handing it as convertView to position 0, the 华东销售组 department,
        // must bring back the arrow and the title colour of a department row.
        View row = sales.getAdapter().getView(0, sales.getAdapter().getView(1, null, sales), sales);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_depart_arrow_right).getVisibility());
        assertEquals(0xFF333333, ((TextView) row.findViewById(R.id.tv_depart_title)).getCurrentTextColor());

        tree.onBackPressed();
        waitFor(() -> texts(rows).contains("客服部"));
        ListView shown = find(rows, ListView.class);
        Adapter shownAdapter = shown.getAdapter();
        // Refetching department "1" must reach the list now shown, a new ListView for the level,
        // while the list left behind when drilling down keeps its adapter.
        service(DepartService.class).fetchDepartAndUserList("1");
        waitFor(() -> shown.getAdapter() != shownAdapter);
        assertSame(oldAdapter, old.getAdapter());
    }
}
