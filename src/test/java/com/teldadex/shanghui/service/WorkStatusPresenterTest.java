package com.teldadex.shanghui.service;

import static org.junit.Assert.assertEquals;

import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.bean.WorkStatusDetailVO;
import com.teldadex.shanghui.bean.WorkStatusVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The work statuses of data.json: 忙碌 (会议中, 培训中) and 离开 (用餐, 临时外出); 在线 is the app's own.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkStatusPresenterTest extends AppTestBase {

    private static List<String> names(List<WorkStatusVO> statuses) {
        List<String> names = new ArrayList<>();
        for (WorkStatusVO s : statuses) {
            names.add(s.getName());
        }
        return names;
    }

    @Test
    public void agentSetsADetailedStatusAndReadsItBack() {
        WorkStatusPresenter presenter = new WorkStatusPresenter(loginOnScreen("kefu02", "kefu456"));
        List<Object> got = new ArrayList<>();
        presenter.fetchWorkStatusDetail("kefu02", "2", got::add, got::add);
        waitFor(() -> got.size() == 1);
        assertEquals(List.of("用餐", "临时外出"), names(((WorkStatusDetailVO) got.get(0)).getData()));

        presenter.setWorkStatus("kefu02", "201", "2", () -> got.add("set"), got::add);
        waitFor(() -> got.size() == 2);
        assertEquals("set", got.get(1));
        try {
            presenter.fetchWorkStatusList("kefu02", (list, selected) -> {
                got.add(list);
                got.add(selected);
            }, got::add);
            waitFor(() -> got.size() == 4);
            assertEquals(List.of("忙碌", "离开", "在线"), names((List<WorkStatusVO>) got.get(2)));
            WorkStatusVO selected = (WorkStatusVO) got.get(3);
            assertEquals("离开", selected.getName());
            assertEquals(R.drawable.work_status_leave, selected.getLogo());
        } finally {
            presenter.setWorkStatus("kefu02", "", "", () -> got.add("online"), got::add);
            waitFor(() -> got.contains("online"));
        }
    }

    @Test
    public void aCustomerGetsNoStatusList() {
        WorkStatusPresenter presenter = new WorkStatusPresenter(loginOnScreen("lina", "lina2024"));
        List<String> failed = new ArrayList<>();
        presenter.fetchWorkStatusList("lina", (list, selected) -> failed.add("listed"), failed::add);
        waitFor(() -> !failed.isEmpty());
        assertEquals(List.of("工作状态列表为空!"), failed);
    }
}
