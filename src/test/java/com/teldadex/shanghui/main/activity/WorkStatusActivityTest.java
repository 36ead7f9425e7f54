/*
 * Checks the work-status screen reached from the main screen's toolbar, which is a two-level list:
 * choosing a top status replaces the rows with its detailed statuses, and choosing one of those
 * marks the top status selected. Reopening the screen must show the same mark. The presenter's
 * selection is also checked directly, and a customer account is shown a failure toast and an empty
 * list. The helpers open the screen through the menu action and find rows either by their text or
 * by a visible selected indicator.
 */
package com.teldadex.shanghui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.bean.WorkStatusVO;
import com.teldadex.shanghui.service.WorkStatusPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The work statuses of data.json: 忙碌 (会议中, 培训中) and 离开 (用餐, 临时外出); 在线 is the app's own.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkStatusActivityTest extends AppTestBase {

    @Test
    public void agentSetsADetailedStatusAndSeesItSelected() {
        MainActivity main = loginOnScreen("kefu02", "kefu456");
        try {
            RecyclerView list = open(main);
            settle(() -> texts(list).equals(List.of("忙碌", "离开", "在线")));
            tap(row(list, "离开"));
            // Tapping a top status swaps the whole list for its details instead of expanding rows
            // under it.
            settle(() -> texts(list).equals(List.of("用餐", "临时外出")));
            tap(row(list, "用餐"));
            settle(() -> "离开".equals(selected(list)));

            // Finishing and reopening the screen shows that the mark is rebuilt on a new screen,
            // not kept by the first screen's rows.
            screen.finish();
            RecyclerView again = open(main);
            settle(() -> "离开".equals(selected(again)));
        } finally {
            // Runs in finally and sets the account back with empty status values, so later tests
            // find it online even if an assertion failed. The wait holds the test until the
            // callback that adds "online" has run.
            List<String> done = new ArrayList<>();
            new WorkStatusPresenter(main).setWorkStatus("kefu02", "", "", () -> done.add("online"), done::add);
            waitFor(() -> done.contains("online"));
        }
    }

    @Test
    public void onlyTheStatusOfTheSelectedIdIsSelectedWhenAnotherIdHoldsIt() {
        List<WorkStatusVO> statuses = new ArrayList<>();
        // The ids "1" and "11" share a prefix, so a match by prefix or substring would select
        // both; the assertions expect only the exact id to be selected.
        for (String id : List.of("1", "11")) {
            WorkStatusVO status = new WorkStatusVO();
            status.setId(id);
            statuses.add(status);
        }
        login("kefu02", "kefu456");
        assertEquals("1", new WorkStatusPresenter(RuntimeEnvironment.getApplication()).selectStatus(statuses, "1").getId());
        assertFalse(statuses.get(1).isSelected());
    }

    @Test
    public void aCustomerGetsTheFailureAndNoList() {
        // A customer account gets no work statuses: the screen opens with an empty adapter, and a
        // toast carries the failure text.
        RecyclerView list = open(loginOnScreen("lina", "lina2024"));
        settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals(List.of("工作状态列表为空!"), texts(ShadowToast.getLatestToast().getView()));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Opens the screen from the main screen's tool bar; answers its list. */
    private RecyclerView open(MainActivity main) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.main_work_status, 0);
        return reach(WorkStatusActivity.class).getBinding().statusRecycler;
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        // Fails with the texts of the rows that are bound, which shows what was on screen when a
        // name is missing.
        throw new AssertionError(name + " not in " + texts(list));
    }

    /** The name of the row marked selected, or null. */
    private static String selected(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.selected_indicator).getVisibility() == View.VISIBLE) {
                // Answers the row's first text, which is the status name shown in that row.
                return texts(list.getChildAt(i)).get(0);
            }
        }
        return null;
    }
}
