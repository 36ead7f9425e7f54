/*
 * Shows a web page with pull-to-refresh and lets page scripts start an online customer-service
 * chat through a bridge object. startServiceChat requests a session and opens the chat at once
 * when one is granted. When the response says the user is queued, it saves a local queue notice
 * and a Timer re-requests the session every five seconds until it is granted or polling stops.
 * queueSessionId, serviceAccount and queueMessage carry the queue state between those calls.
 * stopPolling must run before startPolling, because a cancelled Timer or an already scheduled
 * TimerTask cannot be scheduled again.
 */
package com.teldadex.shanghui.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.common.fragment.BaseUIFragment;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.databinding.FragmentFindBinding;
import com.teldadex.shanghui.main.activity.MainActivity;
import com.teldadex.shanghui.main.activity.ServiceActivity;
import com.teldadex.shanghui.session.SessionHelper;
import com.teldadex.shanghui.workbench.activity.WebViewActivity;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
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

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现页，加载网页并可从网页发起在线客服会话
 */
public class FindFragment extends BaseUIFragment<FragmentFindBinding> {

    /**
     * Session id of the current queue entry, sent with every session request; it is emptied when a
     * session is granted or the service account changes.
     */
    private String queueSessionId = "";
    /**
     * Account of the last service request that got any response, compared in startServiceChat to
     * detect a switch to another service.
     */
    private String serviceAccount = "";
    /**
     * Text of the last queue notice saved locally, so polling writes a new notice only when the
     * server's message changes.
     */
    private String queueMessage = "";
    /**
     * Both are created lazily in startPolling and nulled in stopPolling, so a null pair means no
     * polling is running.
     */
    private Timer reportTimer = null;
    private TimerTask reportTask = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initViews() {
        getBinding().refreshLayout.setEnableRefresh(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings webSettings = getBinding().webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Multiple-window support routes pop-up requests to onCreateWindow in WebChromeClientImpl.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        // JavaScript must stay enabled for the bridge registered below to be reachable from the
        // page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        String agent = webSettings.getUserAgentString();
        LogUtils.a("agent : " + agent);
        // Appends a suffix to the stock agent; for example "X" becomes "X/Android".
        webSettings.setUserAgentString(agent + "/Android");

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        getBinding().webView.setWebChromeClient(new WebChromeClientImpl());
        getBinding().webView.setWebViewClient(new WebViewClientImpl());
        // Exposes ServiceJsInterface to page scripts under the name fileword.
        getBinding().webView.addJavascriptInterface(new ServiceJsInterface(), "fileword");
    }

    private String webUrl;

    private void loadWebUrl() {
        // Re-reads the URL on every load, so a changed address in AppCache takes effect on the
        // next resume or refresh.
        webUrl = AppCache.getInstance().getFindUrl();
        LogUtils.a("webUrl : " + webUrl);
        // Clearing the cache, together with the no-cache mode set above, makes each load fetch the
        // page fresh.
        getBinding().webView.clearCache(true);
        getBinding().webView.loadUrl(webUrl);
    }

    @Override
    protected void loadData() {
        // Only configures the view; the first page load happens in onResume.
        setupWebView();
    }

    @Override
    protected void initListeners() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getBinding().webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Pull-to-refresh is allowed only while the page sits at the very top (scrollY 0),
                // so dragging down inside a scrolled page scrolls it instead. The listener is
                // registered only on API 23+, and below that refresh stays enabled at any scroll
                // position.
                if (scrollY == 0) {
                    getBinding().refreshLayout.setEnabled(true);
                } else {
                    getBinding().refreshLayout.setEnabled(false);
                }
            });
        }
        // A refresh waits 500 ms, then on the main thread reloads the URL and ends the spinner;
        // the subscription is handed to addDisposable.
        getBinding().refreshLayout
                .setOnRefreshListener(refreshlayout -> addDisposable(Observable.just("")
                        .delay(500L, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            loadWebUrl();
                            getBinding().webView.reload();
                            getBinding().refreshLayout.finishRefresh();
                        })));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue timer so no further session requests are sent after the fragment is
        // destroyed.
        stopPolling();
        getBinding().webView.clearHistory();
        getBinding().webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the page one second after every resume, so returning to this screen also reloads
        // it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadWebUrl();
            }
        }, 1000);
    }

    /**
     * Runs on the Timer's background thread every five seconds while the user is queued,
     * re-requesting with serviceAccount and queueSessionId. Code 0 means the session was granted:
     * polling stops, the chat opens, and queueSessionId is emptied. Code 8006 means the user is
     * still queued, and a notice is saved only when its text differs from queueMessage. Failures
     * and exceptions are ignored and simply retried on the next tick.
     */
    private void pollServiceSession() {
        // 创建会话
        UcSTARSDKClient.getService(ServiceOnlineService.class)
                .startServiceSession(serviceAccount, queueSessionId)
                .setCallback(new RequestCallback<SessionResponse>() {
                    @Override
                    public void onSuccess(SessionResponse response) {
                        if (response == null) {
                            ToastHelper.showError(getResources().getString(R.string.online_service_fail));
                        } else if (response.getCode() == 0) {
                            // 进入会话页面
                            stopPolling();
                            SessionHelper.startServiceOnlineSession(getActivity(), response.getSessionId());
                            queueSessionId = "";
                        } else if (8006 == response.getCode() && !TextUtils.equals(queueMessage, response.getMsg())) {
                            // 如果等待进入人工客服且提示有变，则本地插入系统消息类型数据显示
                            saveQueueMessage(response.getMsg(), response.getSessionId());
                        }
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    private void startPolling() {
        if (reportTimer == null) {
            reportTimer = new Timer();
        }

        if (reportTask == null) {
            reportTask = new TimerTask() {
                @Override
                public void run() {
                    pollServiceSession();
                }
            };
        }

        // The first run comes five seconds after scheduling and then every five seconds. This call
        // throws if the task is already scheduled or the timer is cancelled, which is why callers
        // stop polling before starting it.
        reportTimer.schedule(reportTask, 5000, 5000);
    }

    private void stopPolling() {
        // Cancelling and nulling both objects lets the next startPolling build a fresh Timer and
        // TimerTask.
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
        if (reportTask != null) {
            reportTask.cancel();
            reportTask = null;
        }
    }

    /**
     * Builds a text message in the service-online session that is marked as sent, excluded from
     * unread counts and tagged with the remote extension queue=true, then stores it only locally.
     * queueMessage is updated first so polling does not save the same text twice.
     */
    private void saveQueueMessage(String showMessage, String chatSessionId) {
        queueMessage = showMessage;
        IMMessage msg = MessageBuilder.createTextMessage(
                chatSessionId,
                SessionTypeEnum.ServiceOnline,
                showMessage);
        msg.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        msg.setConfig(config);
        Map<String, Object> map = new HashMap<>(1);
        map.put("queue", true);
        msg.setRemoteExtension(map);
        UcSTARSDKClient.getService(MsgService.class).saveMessageToLocalNotSaveMsg(msg, true);
    }

    private void saveQueueMessageAndPoll(String showMessage, String chatSessionId) {
        // Saves the same local queue notice as saveQueueMessage, but also records the queue
        // session id that later polls send and starts the five-second polling.
        queueSessionId = chatSessionId;
        queueMessage = showMessage;
        IMMessage msg = MessageBuilder.createTextMessage(
                chatSessionId,
                SessionTypeEnum.ServiceOnline,
                showMessage);
        msg.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        msg.setConfig(config);
        Map<String, Object> map = new HashMap<>(1);
        map.put("queue", true);
        msg.setRemoteExtension(map);
        // 保存至本地
        UcSTARSDKClient.getService(MsgService.class).saveMessageToLocalNotSaveMsg(msg, true);
        // 开始轮询排队
        startPolling();
    }

    // 进入客服待接入队列
    public void startServiceChat(String account, String name) {
        // Runs on the first call, since serviceAccount starts empty, and whenever a different
        // service is requested. The previous queue session's recent contact is deleted, and
        // queueSessionId is emptied so the request below carries no earlier queue session.
        if (TextUtils.isEmpty(serviceAccount) || !serviceAccount.equals(account)) {
            // 没有之前的客户服务号或与之前不同了，那么从 最近联系人中删除之前的服务号
            RecentContactImpl recent = new RecentContactImpl();
            recent.setUid(queueSessionId);
            recent.setSessionType(SessionTypeEnum.ServiceOnline);
            UcSTARSDKClient.getService(MsgService.class).deleteRecentServiceOnlineContact(recent);
            // 切换新账号
            queueSessionId = "";
        }
        // 创建会话
        UcSTARSDKClient.getService(ServiceOnlineService.class)
                .startServiceSession(account, queueSessionId)
                .setCallback(new RequestCallback<SessionResponse>() {
                    @Override
                    public void onSuccess(SessionResponse response) {
                        // Recorded on any response, even a failure code, so the next call compares
                        // against this account.
                        serviceAccount = account;
                        if (response == null) {
                            ToastHelper.showError(getResources().getString(R.string.online_service_fail));
                        } else if (response.getCode() == 0) {
                            // Code 0 means the session is available now; the service name is
                            // cached as the nickname for that session id before the chat opens.
                            SenderNickCache.get().saveNick(response.getSessionId(), name);
                            // 进入会话页面
                            SessionHelper.startServiceOnlineSession(getActivity(), response.getSessionId());
                        } else if (8006 == response.getCode()) {
                            // Code 8006 means the user is queued. Any running poll is stopped
                            // first because a live task cannot be rescheduled. Then the notice is
                            // saved, a new poll begins, and MainActivity is notified when it hosts
                            // this fragment.
                            stopPolling();
                            // 如果等待进入人工客服，则本地插入系统消息类型数据显示
                            saveQueueMessageAndPoll(response.getMsg(), response.getSessionId());
                            // 缓存人工客服名字
                            SenderNickCache.get().saveNick(response.getSessionId(), name);
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).onServiceQueueJoined();
                            }
                        } else if (response.getCode() == 8004) {
                            // Code 8004 means another service session is already in progress; the
                            // dialog's button opens that session using the id from the response.
                            DialogHelper.showMessageDialog(getActivity(),
                                    null,
                                    "对不起，您正在咨询其他服务，请先结束其他服务后再请求！",
                                    null,
                                    false,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SessionHelper.startServiceOnlineSession(getActivity(), response.getSessionId());
                                        }
                                    });
                        } else {
                            // Any other code shows the server's message when there is one,
                            // otherwise the generic failure text.
                            if (TextUtils.isEmpty(response.getMsg())) {
                                ToastHelper.showError(getResources().getString(R.string.online_service_fail));
                            } else {
                                ToastHelper.showWarning("提示:" + response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastHelper.showError(getResources().getString(R.string.online_service_fail));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastHelper.showError(getResources().getString(R.string.online_service_fail));
                    }
                });
    }


    // Js 交互类
    private class ServiceJsInterface {
        /**
         * Called from page script as fileword.toServiceList(); opens the service list screen.
         */
        @JavascriptInterface
        public void toServiceList() {
            LogUtils.a("toServiceList");
            startActivity(new Intent(getActivity(), ServiceActivity.class));
        }

        @JavascriptInterface
        public void toServiceRoom(String beanJson) {
            LogUtils.a("toServiceRoom  beanJson : " + beanJson);
            // Expects JSON such as {"queueId":"q1","name":"Help"}, which leads to
            // startServiceChat("q1", "Help"). A missing queueId becomes an empty string through
            // optString. A missing name or malformed JSON throws, so the exception is logged and
            // no chat starts.
            try {
                JSONObject json = new JSONObject(beanJson);
                String accId = json.optString("queueId");
                String nick = json.getString("name");
                startServiceChat(accId, nick);
                LogUtils.a("queueId : " + accId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * **************************** WebViewClientImpl ***************************
     */
    private class WebViewClientImpl extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            LogUtils.a("shouldOverrideUrlLoading : " + s);
            // the bridge serves the server's pages only
            if (!AppCache.getInstance().isServerPage(s)) {
                // Returning true cancels the navigation, so other links never load in this view;
                // server pages fall through to the default handling.
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // The request-based overload only logs and defers to the default behaviour.
            LogUtils.a("shouldOverrideUrlLoading : " + request);
            return super.shouldOverrideUrlLoading(webView, request);
        }
    }

    /**
     * **************************** WebChromeClientImpl ***************************
     */
    private class WebChromeClientImpl extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Supplies a throwaway WebView for pop-ups. Its client catches the first URL the
            // pop-up tries to load and opens it in WebViewActivity with an empty title. It returns
            // true so the throwaway view never loads that URL itself.
            WebView newWebView = new WebView(getActivity());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils.a("shouldOverrideUrlLoading  url : " + url);
                    if (getActivity() != null) {
                        WebViewActivity.start(getActivity(), "", url);
                    }
                    return true;
                }
            });
            // The new view must be handed back through the transport in resultMsg and the message
            // sent, otherwise the pop-up gets no window; returning true reports that a window was
            // created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }


        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            LogUtils.a("newProgress : " + newProgress);
            LogUtils.a("WebView.getUrl : " + webView.getUrl());
            // At 100 the bar is hidden and reset to 0 so the next load starts from empty; below
            // that it is shown with the current percent.
            if (newProgress == 100) {
                getBinding().progressBar.setVisibility(View.GONE);
                getBinding().progressBar.setProgress(0);
            } else {
                getBinding().progressBar.setVisibility(View.VISIBLE);
                getBinding().progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(webView, newProgress);
        }
    }
}
