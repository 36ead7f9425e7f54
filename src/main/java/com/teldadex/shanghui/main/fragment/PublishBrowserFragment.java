/*
 * Hosts a web page on a main tab and loads the publish URL, passing the access token and account
 * name as query parameters. initViews finds the views, wires pull-to-refresh and scroll handling,
 * configures the WebView settings and clients, and then makes the first load. Pull-to-refresh
 * waits 500 ms on an Rx timer, loads the URL again, reloads and finishes the refresh, and onResume
 * reloads the current page. Pages that open new windows get a detached WebView whose first
 * navigation is sent to WebViewActivity. A progress bar follows load progress and hides at 100.
 */
package com.teldadex.shanghui.main.fragment;

import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.workbench.activity.WebViewActivity;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ixtero.android.SDKSharedPreferences;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 发布浏览fragment
 */
public class PublishBrowserFragment extends MainTabFragment {
    /**
     * refresh() forwards to the fragment registered under R.id.linerlayout_workbench, if that is
     * another one.
     */
    private PublishBrowserFragment browserFragment;

    private WebView webView;
    private SmartRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    /**
     * Subscription for the delayed refresh, overwritten by each pull and disposed in onDestroy so
     * a pending timer does not touch the views afterwards.
     */
    Disposable reloadDisposable;

    public PublishBrowserFragment() {
        setContainerId(R.layout.contacts_list);
    }

    /**
     * On API 23 and above, pull-to-refresh is enabled only while the page sits at scrollY 0, so
     * pulling inside a scrolled page scrolls it instead; below API 23 no listener is set.
     */
    private void inflateTabLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(
                    (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                        //在view顶部
                        if (scrollY == 0) {
                            refreshLayout.setEnabled(true);
                        } else {
                            refreshLayout.setEnabled(false);
                        }
                    });
        }
        refreshLayout.setOnRefreshListener(layout -> {
            // The 500 ms delay runs off the main thread, and observeOn brings the reload and
            // finishRefresh back to the main thread, where WebView and view calls must run.
            reloadDisposable = Observable.just("")
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        loadPublishUrl();
                        webView.reload();
                        refreshLayout.finishRefresh();
                    });
        });
    }

    private void setupWebSettings(){
        WebSettings ws = webView.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置是否使用自适应宽度
        ws.setUseWideViewPort(true);
        //设置是否使用百分比缩放显示
        ws.setLoadWithOverviewMode(true);
        //设置在webview中打开一个新的窗口
        ws.setSupportMultipleWindows(true);
        //设置是否开启或关闭H5（可进行存储数据）的Application缓存api
        ws.setAppCacheEnabled(true);
        //设置WebView是否允许执行JS脚本。这里设置true即为允许，可以解析加载JS脚本。
        ws.setJavaScriptEnabled(true);
        //设置是否启用地理定位
        ws.setGeolocationEnabled(true);
        //为webview设置存储大小
        ws.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置DOM存储功能是否启用。
        ws.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network even though app cache is enabled above.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置浏览器是否启用插件。这里设置为按需加载，即在有Flash等插件时才应用插件。
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
        String tmpPath = ws.getUserAgentString();
        LogUtils.a("agent : " + tmpPath);
        // The server sees the stock user agent with "/Android" appended.
        ws.setUserAgentString(tmpPath + "/Android");
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        // Zoom gestures stay available while the on-screen zoom buttons are hidden.
        ws.setDisplayZoomControls(false);
        ws.setAllowFileAccess(true);
        // Together with setSupportMultipleWindows(true), this lets page scripts reach
        // ChromeClient.onCreateWindow.
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new LoggingWebViewClient());
    }

    /**
     * Returns without loading if the uid, token or account name is empty; the uid is checked but
     * not sent. The URL takes the form publishUrl + "?token=T&username=U", for example
     * ".../publish?token=abc&username=alice".
     */
    private void loadPublishUrl(){
        String sessionId = AccountManager.getUid();
        String token = SDKSharedPreferences.getInstance().getAccessToken();
        String userName = AccountManager.getAccount();
        if (StringUtils.isEmpty(sessionId)
                || StringUtils.isEmpty("7080")
                || StringUtils.isEmpty(token)
                || StringUtils.isEmpty(userName)) {
            return;
        }
        String url = AppCache.getInstance().getPublishUrl()
                + "?token=" + token
                + "&username=" + userName;
        // keep the access token out of the log
        LogUtils.a("url : " + url.replace(token, "***"));
        webView.loadUrl(url);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Forwards to the fragment found under R.id.linerlayout_workbench only when it is another
        // instance, which avoids calling itself.
        if (browserFragment != null && browserFragment != this) {
            browserFragment.refresh();
        }
    }

    @Override
    protected void initViews() {
        // The cast assumes that any fragment registered under that id is a PublishBrowserFragment.
        browserFragment = (PublishBrowserFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.linerlayout_workbench);
        webView = getView().findViewById(R.id.webView);
        refreshLayout = getView().findViewById(R.id.refresh_layout);
        progressBar = getView().findViewById(R.id.progress_horizontal);
        // Runs after the views are found, because inflateTabLayout and setupWebSettings use
        // webView and refreshLayout; settings and clients are applied before the first loadUrl.
        inflateTabLayout();
        setupWebSettings();
        loadPublishUrl();
    }

    /**
     * Logs each navigation and otherwise keeps the superclass's default handling.
     */
    private class LoggingWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.a("shouldOverrideUrlLoading : " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtils.a("shouldOverrideUrlLoading : " + request);
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    private class ChromeClient extends WebChromeClient {
        /**
         * Puts a detached WebView into the WebViewTransport carried by resultMsg; sending the
         * message hands it to the engine, and returning true reports the window as created. Its
         * client opens the first requested URL in WebViewActivity while the fragment still has an
         * activity, and returns true so the detached view does not load it itself.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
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
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.a("newProgress : " + newProgress);
            LogUtils.a("WebView.getUrl : " + view.getUrl());
            // At 100 the bar is hidden and reset to 0 so the next load starts empty; any other
            // value shows the bar at that percentage.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reloadDisposable != null) {
            reloadDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // The null check matters because webView is assigned only in initViews.
            webView.reload();
        }
    }
}
