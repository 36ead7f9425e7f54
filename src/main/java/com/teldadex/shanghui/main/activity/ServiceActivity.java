/*
 * Lets the user pick an online-service queue and start a customer-service chat for one of its
 * services. initData loads the queues and a map from queue id to services through ServiceLoader.
 * The queues fill the horizontal top list, and the chosen queue's services fill the vertical list
 * below. Starting a service calls startServiceSession; if the server says the user must wait, a
 * local tip message is saved and a 5-second Timer keeps asking for the session until it is
 * granted. currentQueueId, currentSessionId and queueTip are shared by the click handler, the
 * polling request and the message helpers.
 */
package com.teldadex.shanghui.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.teldadex.sdk.uikit.session.binder.BinderClickListener;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.common.util.string.StringUtil;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.binder.ServiceItemBinder;
import com.teldadex.shanghui.binder.ServiceWindowBinder;
import com.teldadex.shanghui.bean.ServiceVO;
import com.teldadex.shanghui.databinding.ActivityServiceBinding;
import com.teldadex.shanghui.service.ServiceLoader;
import com.teldadex.shanghui.service.ServiceListCallback;
import com.teldadex.shanghui.session.SessionHelper;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.message.RecentContactImpl;
import com.ixtero.android.message.SenderNickCache;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomMessageConfig;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>Description:在线客服<p>
 */
public class ServiceActivity extends BaseUIActivity<ActivityServiceBinding> {

    /**
     * 服务器数据加载器
     */
    private ServiceLoader serviceRepository = new ServiceLoader();

    /**
     * 服务列表
     */
    private List<ServiceVO> serviceList = new ArrayList<>();
    /**
     * Services of the selected queue; this list backs subAdapter, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<ServiceVO> subServiceList = new ArrayList<>();
    /**
     * Maps a queue id to that queue's services, as delivered by the loader; used to refill
     * subServiceList when a queue is chosen.
     */
    private Map<String, List<ServiceVO>> queueServicesMap = new HashMap<>();

    /**
     * 列表适配器
     */
    private MultiTypeAdapter topAdapter;
    private MultiTypeAdapter subAdapter;

    /**
     * 队列选择的回调
     */
    private BinderClickListener<ServiceVO> onQueueSelected = (position, obj) -> {
        // Stores the clicked item back at its position, then marks only that position checked so
        // exactly one queue is highlighted; e.g. clicking position 2 of 4 leaves 0, 1 and 3
        // unchecked.
        serviceList.set(position, obj);
        for (int i = 0; i < serviceList.size(); i++) {
            if (i == position) {
                serviceList.get(i).setChecked(true);
            } else {
                serviceList.get(i).setChecked(false);
            }
        }

        topAdapter.notifyDataSetChanged();
        // The list is cleared and notified first so the old queue's services vanish even when the
        // new queue has no entry in the map.
        subServiceList.clear();
        subAdapter.notifyDataSetChanged();

        // This local shadows the field of the same name; this.subServiceList is the list the
        // adapter shows.
        List<ServiceVO> subServiceList = queueServicesMap.get(obj.getQueue().getId());
        if (null != subServiceList && subServiceList.size() > 0) {
            this.subServiceList.addAll(subServiceList);
            subAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Static, so the id of a queued session outlives this activity and is passed to the next
     * startServiceSession call to resume that session; empty means none is pending.
     */
    public static String currentSessionId = "";
    private String currentQueueId = "";
    /**
     * Last queue tip text saved locally; polling compares replies against it so an unchanged tip
     * is not saved twice.
     */
    private String queueTip = "";
    private Timer pollTimer = null;
    private TimerTask pollTask = null;


    /**
     * 点击购买的回调
     */
    private BinderClickListener<ServiceVO> onPurchaseClick = (position, obj) -> {
        // The announcement field holds the purchase URL; with none, a toast tells the user to ask
        // customer service how to buy.
        if (StringUtil.isEmpty(obj.getAnnouncement())) {
            ToastHelper.showText("您好，暂无法购买，请咨询客服如何购买");
            return;
        }

        try {
            Intent intent = new Intent();
            // The access token is appended with '&' as an extra query parameter; any exception
            // from parsing or from startActivity, such as no app handling the URI, is only
            // printed.
            intent.setData(Uri.parse(obj.getAnnouncement() + "&token=" + SDKSharedPreferences.getInstance().getAccessToken()));
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };
    /**
     * 客服开始咨询的回调
     */
    private BinderClickListener<ServiceVO> onServiceStartClick = new BinderClickListener<ServiceVO>() {
        @Override
        public void onItemClick(int position, ServiceVO obj) {
            // When no queue is recorded or a different queue is chosen, the recent-contact entry
            // of the previously pending session is deleted and its id cleared, so the server
            // starts a fresh session instead of resuming the old one.
            if (TextUtils.isEmpty(currentQueueId) || !currentQueueId.equals(obj.getQueue().getId())) {
                final RecentContactImpl recentContact = new RecentContactImpl();
                recentContact.setUid(currentSessionId);
                recentContact.setSessionType(SessionTypeEnum.ServiceOnline);
                UcSTARSDKClient.getService(MsgService.class).deleteRecentServiceOnlineContact(recentContact);
                currentSessionId = "";
            }

            UcSTARSDKClient.getService(ServiceOnlineService.class).startServiceSession(obj.getQueue().getId(), currentSessionId).setCallback(new RequestCallback<SessionResponse>() {
                @Override
                public void onSuccess(SessionResponse param) {
                    // Recorded on any reply that reaches onSuccess, even one with an error code,
                    // so a later click on the same queue keeps currentSessionId.
                    currentQueueId = obj.getQueue().getId();
                    if (null == param) {
                        ToastHelper.showError(getResources().getString(R.string.online_service_fail));
                        return;
                    } else if (0 != param.getCode()) {
                        // 8006 means the user must wait in a queue. Polling is stopped first so
                        // only one timer runs. The tip is saved as a local message in that
                        // session, the session id is remembered and polling restarts. The queue's
                        // name is cached as the session nickname, and the activity closes.
                        if (8006 == param.getCode()) {//需要排队
                            // 结束轮询
                            stopPolling();
                            //本地插入一条消息
                            saveSessionStartMessage(param.getMsg(), param.getSessionId());
                            SenderNickCache.get().saveNick(param.getSessionId(), obj.getName());
                            finish();

                        } else if (param.getCode() == 8004) { // 主动去会话
                            // 8004 means another service session is already active; confirming the
                            // dialog opens that existing session by the id in the reply.
                            DialogHelper.showMessageDialog(ServiceActivity.this, null, "对不起，您正在咨询其他服务，请先结束其他服务后再请求！", null, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SessionHelper.startOnlineServiceNoMessage(ServiceActivity.this, param.getSessionId());
                                }
                            });

                        } else {
                            // Any other non-zero code shows the server message as a warning, or a
                            // generic failure text when the message is empty.
                            if (TextUtils.isEmpty(param.getMsg())) {
                                ToastHelper.showError(getResources().getString(R.string.online_service_fail));
                            } else {
                                ToastHelper.showWarning("提示:" + param.getMsg());
                            }
                        }
                    } else {
                        // Code 0 means the session is granted: the service name is cached as the
                        // nickname for this session id before the chat opens.
                        SenderNickCache.get().saveNick(param.getSessionId(), obj.getName());
                        SessionHelper.startOnlineServiceNoMessage(ServiceActivity.this, param.getSessionId());
                    }

                }

                @Override
                public void onFailed(int code) {
                    // Transport failures and exceptions both show the same generic failure toast.
                    ToastHelper.showError(getResources().getString(R.string.online_service_fail));
                }

                @Override
                public void onException(Throwable exception) {
                    ToastHelper.showError(getResources().getString(R.string.online_service_fail));
                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    protected void initData() {
        // Results arrive through the callback, which uses topAdapter and subAdapter, so initView
        // must have created them first.
        serviceRepository.loadServiceQueues("ServiceFragment", new ServiceListCallback<ServiceVO>() {
            @Override
            public void onServiceGroupsLoaded(List<ServiceVO> visits, Map<String, List<ServiceVO>> queueServices, String version) {
                super.onServiceGroupsLoaded(visits, queueServices, version);

                if (null != visits) {
                    // Sorts by getSort() descending; e.g. sort values 3, 7, 5 become 7, 5, 3.
                    Collections.sort(visits, (s1, s2) -> s2.getSort() - s1.getSort());
                    serviceList.clear();
                    serviceList.addAll(visits);
                    topAdapter.notifyDataSetChanged();
                }

                // The service map is taken only when queues also arrived. The sub list then shows
                // the first queue's services, and stays empty when there are no queues or no map
                // entry for the first one.
                if (null != queueServices && null != visits) {
                    queueServicesMap.clear();
                    queueServicesMap.putAll(queueServices);
                    subServiceList.clear();
                    if (visits.size() > 0) {
                        List<ServiceVO> firstQueueServices = queueServicesMap.get(visits.get(0).getQueue().getId());
                        if (null != firstQueueServices) {
                            subServiceList.addAll(firstQueueServices);
                        }
                    }
                    subAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initView() {
        initTopList();
        initSubList();
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.titleText.setText("示例服务");
        getBinding().toolbar.backButton.setOnClickListener(v -> finish());
    }

    private void initTopList() {
        // A fresh list is created and handed to the adapter, so later updates must change this
        // same list in place for the adapter to see them.
        this.serviceList = new ArrayList<>();
        topAdapter = new MultiTypeAdapter();
        topAdapter.register(ServiceVO.class, new ServiceWindowBinder(onQueueSelected));
        topAdapter.setItems(serviceList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        getBinding().windowRecycler.setLayoutManager(manager);
        getBinding().windowRecycler.setAdapter(topAdapter);
    }

    private void initSubList() {
        // Both collections are replaced before the adapter receives subServiceList; the click
        // handlers and the data callback then refill these same objects.
        this.queueServicesMap = new HashMap<>();
        this.subServiceList = new ArrayList<>();
        subAdapter = new MultiTypeAdapter();
        subAdapter.register(ServiceVO.class, new ServiceItemBinder(onServiceStartClick, onPurchaseClick));
        subAdapter.setItems(subServiceList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        getBinding().serviceRecycler.setLayoutManager(manager);
        getBinding().serviceRecycler.addItemDecoration(new SpacingDecoration(16, 12, false));
        getBinding().serviceRecycler.setAdapter(subAdapter);
    }

    /**
     * 获取服务的session
     */
    private void requestServiceSession() {
        // Asks again for the pending session with the remembered queue and session ids; the poll
        // timer calls this every 5 seconds.
        UcSTARSDKClient.getService(ServiceOnlineService.class).startServiceSession(currentQueueId, currentSessionId).setCallback(new RequestCallback<SessionResponse>() {
            @Override
            public void onSuccess(SessionResponse param) {
                if (null == param) {
                    ToastHelper.showError(getResources().getString(R.string.online_service_fail));
                    return;
                } else if (0 != param.getCode()) {
                    // While still queued, a new local tip is saved only when the message text
                    // changed; a repeated reply with the same text adds nothing.
                    if (8006 == param.getCode() && !TextUtils.equals(queueTip, param.getMsg())) {//需要排队，提示有变

                        saveQueueTipMessage(param.getMsg(), param.getSessionId());
                    }
                } else {// 拿到服务端回话，开始
                    // Code 0: polling stops, the granted session opens and the pending id is
                    // cleared so no later start resumes it.
                    stopPolling();
                    SessionHelper.startOnlineServiceNoMessage(ServiceActivity.this, param.getSessionId());
                    currentSessionId = "";
                }
            }

            // Failures and exceptions are ignored; the next timer tick simply asks again.
            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * The timer and task are created lazily and run every 5000 ms after a first 5000 ms delay. A
     * TimerTask can be scheduled only once, and a cancelled Timer cannot be reused, so stopPolling
     * nulls both before any restart.
     */
    private void startPolling() {
        if (null == pollTimer) {
            pollTimer = new Timer();
        }
        if (null == pollTask) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    requestServiceSession();
                }
            };
        }
        pollTimer.schedule(pollTask, 5000L, 5000L);
    }

    /**
     * Does nothing when no timer exists; cancelling the timer stops all future runs of its task.
     */
    private void stopPolling() {
        if (null != pollTimer) {
            pollTimer.cancel();
            pollTimer = null;
        }

        if (null != pollTask) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    /**
     * Saves the tip as a local text message in the ServiceOnline session. It is marked successful,
     * kept out of unread counts and tagged with the remote extension queue=true.
     */
    private void saveQueueTipMessage(String msg, String sessionId) {
        queueTip = msg;
        IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.ServiceOnline, msg);
        message.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        // 不要计入消息未读
        config.enableUnreadCount = false;
        message.setConfig(config);
        Map<String, Object> map = new HashMap<>(1);
        map.put("queue", true);
        message.setRemoteExtension(map);
        UcSTARSDKClient.getService(MsgService.class).saveMessageToLocalNotSaveMsg(message, true);
    }

    /**
     * Saves the same local tip message as saveQueueTipMessage, but also records the session id for
     * resuming and starts polling; the caller stops any earlier polling first.
     */
    private void saveSessionStartMessage(String msg, String sessionId) {
        currentSessionId = sessionId;
        queueTip = msg;
        IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.ServiceOnline, msg);
        message.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        // 不要计入消息未读
        config.enableUnreadCount = false;
        message.setConfig(config);
        Map<String, Object> map = new HashMap<>(1);
        map.put("queue", true);
        message.setRemoteExtension(map);
        UcSTARSDKClient.getService(MsgService.class).saveMessageToLocalNotSaveMsg(message, true);
        //启动定时器
        startPolling();
    }
}
