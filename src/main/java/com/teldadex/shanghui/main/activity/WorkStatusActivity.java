/*
 * Shows a list of work statuses and lets the user pick one, in up to two levels. initData creates
 * the presenter and loads the top-level list. Tapping a top-level status asks the presenter for
 * its detail; the status is then either set at once or, when sub-statuses come back, kept in
 * parent while they are shown in place. Tapping a sub-status sets it under its parent. Every
 * successful set calls fetchList, which clears parent and reloads the top level, so the screen
 * always returns to the first level.
 */
package com.teldadex.shanghui.main.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.session.binder.BinderClickListener;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.bean.WorkStatusVO;
import com.teldadex.shanghui.binder.WorkStatusBinder;
import com.teldadex.shanghui.databinding.ActivityWorkStatusBinding;
import com.teldadex.shanghui.service.WorkStatusPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:工作状态<p>
 */
public class WorkStatusActivity extends BaseUIActivity<ActivityWorkStatusBinding> {

    private WorkStatusPresenter presenter;
    /**
     * The adapter holds this same list instance, so showList refills it in place instead of
     * replacing it.
     */
    private final List<WorkStatusVO> statusList = new ArrayList<>();
    private MultiTypeAdapter adapter;

    /**
     * 正在显示其详情的状态，显示状态列表时为 null
     */
    private WorkStatusVO parent;

    /**
     * 点击状态的回调：有详情的状态显示详情，其他的直接设置
     */
    private BinderClickListener<WorkStatusVO> onStatusClick = (position, obj) -> {
        // While sub-statuses are shown, obj is a sub-status and is sent with its parent's id.
        if (parent != null) {
            setStatus(obj.getId(), parent.getId());
            return;
        }
        presenter.fetchWorkStatusDetail(AccountManager.getAccount(), obj.getId(), detail -> {
            // A null detail means the status has no sub-statuses, so it is set directly with an
            // empty parent id.
            if (detail == null) {
                setStatus(obj.getId(), "");
            } else {
                parent = obj;
                showList(detail.getData());
            }
        }, ToastHelper::showText);
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, WorkStatusActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_status;
    }

    @Override
    protected void initView() {
        adapter = new MultiTypeAdapter();
        adapter.register(WorkStatusVO.class, new WorkStatusBinder(onStatusClick));
        adapter.setItems(statusList);
        getBinding().statusRecycler.setLayoutManager(new LinearLayoutManager(this));
        getBinding().statusRecycler.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.titleText.setText(R.string.main_work_status);
        // Back closes the screen directly, also while sub-statuses are shown.
        getBinding().toolbar.backButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        presenter = new WorkStatusPresenter(this);
        fetchList();
    }

    private void fetchList() {
        parent = null;
        // Only the list is shown; the second value the presenter passes back is ignored.
        presenter.fetchWorkStatusList(AccountManager.getAccount(), (list, selected) -> showList(list), ToastHelper::showText);
    }

    /**
     * 设置状态后重新获取列表以显示选中的状态
     */
    private void setStatus(String id, String parentId) {
        presenter.setWorkStatus(AccountManager.getAccount(), id, parentId, this::fetchList, ToastHelper::showText);
    }

    private void showList(List<WorkStatusVO> list) {
        statusList.clear();
        statusList.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
