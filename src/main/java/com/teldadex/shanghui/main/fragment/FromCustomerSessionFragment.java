/*
 * Shows the customers waiting in the queue or already in chat, and lets a group leader take one
 * over. loadData asks QueuingCustomerFetcher for the list, copies it into the visitors list the
 * adapter holds, and records whether this account is a manager. A swipe refresh and the polling
 * timer both call loadData. A tap on a row reads that manager flag and calls one of two take-over
 * requests on ServiceOnlineService. On success it asks the parent CustomerServiceFragment to show
 * its session tab.
 */
package com.teldadex.shanghui.main.fragment;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.common.fragment.BaseUIFragment;
import com.teldadex.sdk.uikit.session.binder.BinderClickListener;
import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.binder.QueueItemBinder;
import com.teldadex.shanghui.databinding.FragmentFromCustomerSessionBinding;
import com.teldadex.shanghui.service.QueuingCustomerFetcher;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.retrofitnetwork.entity.AgentOperateReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.retrofitnetwork.entity.IxteroVisitorStatue;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FromCustomerSessionFragment extends BaseUIFragment<FragmentFromCustomerSessionBinding> {
    /**
     * Passed to the fetcher with every request, whether the request comes from the refresh gesture
     * or from the timer thread.
     */
    private static final Handler uiHandler = new Handler();
    private QueuingCustomerFetcher loader = new QueuingCustomerFetcher();
    private MultiTypeAdapter adapter;
    /**
     * This same list instance is given to the adapter in initViews, so loadData changes its
     * contents in place and never replaces it.
     */
    public List<IxteroVisitorStatue> visitors;
    /**
     * Set from outside through setServiceFragment; while it is null, a successful take-over
     * switches no tab.
     */
    private CustomerServiceFragment serviceFragment;

    /**
     * Stays false until the first fetch returns, so a tap before then always shows the
     * not-a-leader dialog.
     */
    private boolean isManager = false;

    /**
     * Both timer fields are rebuilt by startPolling only when null, and stopPolling sets them back
     * to null, so stopPolling must run before startPolling is called again.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_from_customer_session;
    }

    @Override
    protected void initViews() {
        visitors = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        //点击回调
        BinderClickListener<IxteroVisitorStatue> itemClickListener = new BinderClickListener<IxteroVisitorStatue>() {
            @Override
            public void onItemClick(int position, IxteroVisitorStatue item) {
                //接管
                if (SDKGlobal.currAccount().equals(item.getCheckSeat())) {
                    ToastHelper.showText("该客户已在会话中，不需要接管");
                } else {
                    if (isManager) {
                        AgentOperateReq req = new AgentOperateReq();
                        req.setSessionId(item.getSessionid());
                        req.setFromUsername(SDKGlobal.currAccount());
                        // Status type 2 goes to the queuing take-over call, and every other status
                        // value goes to the chatting take-over call; both send the same session id
                        // and current account.
                        if (item.getStatueType() == 2) {

                            SDKGlobal.getService(ServiceOnlineService.class)
                                    .takeQueuingCustomer(req)
                                    .setCallback(new RequestCallback<SessionResponse>() {
                                        @Override
                                        public void onSuccess(SessionResponse param) {
                                            if (serviceFragment != null) {
                                                serviceFragment.showSessionTab();
                                            }
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            ToastHelper.showError("接管失败");
                                        }

                                        @Override
                                        public void onException(Throwable exception) {
                                            ToastHelper.showError("接管失败");
                                        }
                                    });
                        } else {
                            SDKGlobal.getService(ServiceOnlineService.class)
                                    .takeChatingCustomer(req)
                                    .setCallback(new RequestCallback<SessionResponse>() {
                                        @Override
                                        public void onSuccess(SessionResponse param) {
                                            if (serviceFragment != null) {
                                                serviceFragment.showSessionTab();
                                            }
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            ToastHelper.showError("接管失败");
                                        }

                                        @Override
                                        public void onException(Throwable exception) {
                                            ToastHelper.showError("接管失败");
                                        }
                                    });
                        }
                    } else {
                        // Non-managers get a dialog instead of a request, so no network call is
                        // made for them.
                        DialogHelper.showAlertDialog(getActivity(), null, "不是组长无法进行", null, true, null);
                    }
                }

            }
        };
        // Every IxteroVisitorStatue row is drawn by QueueItemBinder, which receives the click
        // listener above.
        adapter.register(IxteroVisitorStatue.class, new QueueItemBinder(itemClickListener));
        adapter.setItems(visitors);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        getBinding().recyclerView.setLayoutManager(linearLayoutManager);
        getBinding().recyclerView.setAdapter(adapter);
        // A pull on the list runs the same fetch that the timer uses.
        getBinding().refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void prepareActivity() {

    }

    @Override
    protected void loadData() {
        loader.fetchQueuingCustomers(uiHandler, true, "FromCustomerSessionFragment", new QueuingCustomerFetcher.ResultCallback<FetchQueuingCustomersRes>() {
            @Override
            public void onFetched(FetchQueuingCustomersRes result, String tag) {
                // A null result stops the spinner and leaves the list as it was.
                if (result == null) {
                    getBinding().refreshLayout.setRefreshing(false);
                    return;
                }
                List<IxteroVisitorStatue> statues = result.getCustomers();
                isManager = result.isManager();
                getBinding().refreshLayout.setRefreshing(false);
                // The empty view is shown for both a null list and a zero-length list; in either
                // case visitors ends up empty after the clear below.
                if (statues == null || statues.size() == 0) {
                    getBinding().emptyView.setVisibility(View.VISIBLE);
                } else {
                    getBinding().emptyView.setVisibility(View.GONE);
                }
                // The list is cleared and refilled before notifyDataSetChanged, so the adapter
                // never shows old and new rows together.
                visitors.clear();
                if (statues != null) {
                    visitors.addAll(statues);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void startPolling() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            // The task only calls loadData; stopping the spinner and updating the list stay in the
            // fetch callback.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    loadData();
                }
            };
        }
        // Runs the first fetch at once (delay 0) and then every 5000 ms, for example at 0 s, 5 s,
        // 10 s, until stopPolling.
        timer.schedule(timerTask, 0, 5000);
    }

    public void stopPolling() {
        if (timer != null) {
            // A cancelled java.util.Timer cannot schedule again, so the field is cleared and the
            // next startPolling builds a fresh one.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so it does not keep calling loadData on a destroyed fragment.
        stopPolling();
    }

    public void setServiceFragment(CustomerServiceFragment serviceFragment) {
        this.serviceFragment = serviceFragment;
    }

}
