/*
 * Shows a server web page in a WebView and lets that page download and open files through a
 * JavaScript bridge. The launch extras supply the URL and title: initView reads them, initData
 * configures the view and loads the URL only when AppCache accepts it as a server page, and
 * initListener wires the title bar and refresh layout. The page client blocks navigation to any
 * other page, and both clients finish the activity once a URL contains "closeH5". Bridge calls are
 * posted through mainHandler, parsed from JSON and handed to downloadFile, which shows a progress
 * dialog and opens the result on success.
 */
package com.teldadex.shanghui.session.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.databinding.ActivityFileOnlinePreviewBinding;
import com.teldadex.shanghui.main.helper.FileDownloadHelper;
import com.teldadex.shanghui.session.FileOpenHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ixtero.android.SDKGlobal;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/FileOnlinePreviewActivity")
public class FileOnlinePreviewActivity extends BaseUIActivity<ActivityFileOnlinePreviewBinding> {
    /**
     * Page URL that initData loads and the refresh listener loads again; initView overwrites it
     * from the intent.
     */
    @Autowired(name = "url")
    String fileUrl;
    /**
     * Title shown in the title bar until a navigation replaces it with the WebView's current page
     * title.
     */
    @Autowired(name = "title")
    String pageTitle;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is the main thread, so bridge work posted here can touch views.
     */
    private Handler mainHandler = new Handler();
    /**
     * Enables JavaScript, popups, file access, DOM storage and app cache, then registers the
     * bridge under the script name "fileword" and installs both clients. It must run before any
     * loadUrl so that the first page already sees the bridge and the URL filter.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings webSettings = getBinding().webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        FileJsBridge jsBridge = new FileJsBridge();
        getBinding().webView.addJavascriptInterface(jsBridge, "fileword");
        getBinding().webView.setWebChromeClient(new FileChromeClient());
        getBinding().webView.setWebViewClient(new FilePageClient());
    }

    @Override
    protected void initData() {
        configureWebView();
        LogUtils.a("webUrl : " + fileUrl);
        if (AppCache.getInstance().isServerPage(fileUrl)) {
            getBinding().webView.loadUrl(fileUrl);
        }
    }

    @Override
    protected void initView() {
        // Reads the same extras that the injector reads, so the fields hold the launch values
        // whether or not injection ran.
        fileUrl = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
        getBinding().titleBar.titleText.setText(pageTitle);
    }

    @Override
    protected void initListener() {
        // Back does not leave the screen: it calls the page's scanResult() function and leaves the
        // outcome to the page, for example a navigation to a URL containing "closeH5".
        getBinding().titleBar.backButton.setOnClickListener(v -> getBinding().webView.loadUrl("javascript: scanResult()"));
        getBinding().titleBar.closeButton.setVisibility(View.VISIBLE);
        getBinding().titleBar.closeButton.setOnClickListener(v -> finish());
        // Pull-to-refresh is switched off, so the listener below only fires if the layout is
        // re-enabled or refresh is triggered in code.
        getBinding().refreshLayout.setEnabled(false);
        getBinding().refreshLayout.setOnRefreshListener(() -> {
            getBinding().webView.loadUrl(fileUrl);
            getBinding().webView.reload();
        });
        getBinding().webView.setViewGroup(getBinding().refreshLayout);
        // Reports that the child can scroll whenever the page is scrolled below its top, so a
        // downward swipe scrolls the page. Only at scrollY 0 may a swipe start a refresh.
        getBinding().refreshLayout.setOnChildScrollUpCallback((parent, child) -> getBinding().webView.getScrollY() > 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears history and frees the WebView once the activity is torn down.
        if (getBinding().webView != null) {
            getBinding().webView.clearHistory();
            getBinding().webView.destroy();
        }
    }

    /**
     * Returning true consumes the back key so the activity is not finished by default; the page's
     * scanResult() handles it instead, the same as the title-bar back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回键需要执行的操作

            getBinding().webView.loadUrl("javascript: scanResult()");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private class FileChromeClient extends WebChromeClient {

        /**
         * Serves window.open requests by creating a fresh WebView with the page client, so the
         * server-page filter and the closeH5 rule also apply there. That view is handed back
         * through the transport message, and returning true tells the engine that the window was
         * created.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            LogUtils.a("WebView.getUrl : " + view.getUrl());
            WebView newWebView = new WebView(FileOnlinePreviewActivity.this);
            newWebView.setWebViewClient(new FilePageClient());
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.a("newProgress : " + newProgress);
            LogUtils.a("WebView.getUrl : " + view.getUrl());
            // This check runs on every progress update, so it also catches a URL passed to
            // loadUrl, which never reaches shouldOverrideUrlLoading.
            if (view.getUrl() != null && view.getUrl().contains("closeH5")) {
                finish();
                return;
            }
            // 100 means the load is done: stop any refresh spinner, then hide and reset the bar.
            // For example, 40 shows the bar at 40.
            if (newProgress == 100) {
                getBinding().refreshLayout.setRefreshing(false);
                getBinding().progressBar.setVisibility(View.GONE);
                getBinding().progressBar.setProgress(0);
            } else {
                getBinding().progressBar.setVisibility(View.VISIBLE);
                getBinding().progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class FilePageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.a("shouldOverrideUrlLoading  url : " + url);
            // The title is taken from view.getTitle() before the decision, so it reflects the page
            // still shown, not the target url.
            getBinding().titleBar.titleText.setText(view.getTitle());
            if (url.contains("closeH5")) {
                finish();
                return true;
            }
            // the bridge serves the server's pages only
            if (!AppCache.getInstance().isServerPage(url)) {
                // Returning true cancels the navigation, so links to non-server pages do nothing.
                // Server pages fall through to the default handling, which loads them in this
                // view.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Object exposed to page scripts as "fileword". Its annotated methods are called on a
     * background thread rather than the UI thread, which is why downLoad posts its work to
     * mainHandler.
     */
    public class FileJsBridge {

        @JavascriptInterface
        public String getUserAccount() {
            return SDKGlobal.currAccount();
        }

        @JavascriptInterface
        public void canRefresh(String type) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {

                }
            });
        }

        // Payload is a JSON object with "type", "url" and "fileName"
        @JavascriptInterface
        public void downLoad(String jsonString) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // These defaults make bad input a no-op: empty or unparsable JSON leaves type
                    // 0, which matches no branch, and missing keys give 0 or "" through optInt and
                    // optString. For example, {"type":3,"url":"u","fileName":"a.pdf"} ends in
                    // downloadFile("u","a.pdf").
                    int type = 0;
                    String url = "";
                    String title = "";
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            type = jsonObject.optInt("type");
                            url = jsonObject.optString("url");
                            title = jsonObject.optString("fileName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Types 1, 2 and 3 all take the same path; any other type is ignored.
                    if (type == 2) {
                        downloadFile(url, title);
                    } else if (type == 1) {
                        downloadFile(url, title);
                    } else if (type == 3) {
                        downloadFile(url, title);
                    }
                }
            });

        }
    }


    /**
     * Builds the intent with the "url" and "title" extras that initView and the injector read
     * back.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, FileOnlinePreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Shows a cancelable progress dialog whose cancel listener does nothing, so cancelling only
     * hides the dialog while the download goes on.
     */
    public void downloadFile(String url, String fileName) {
        LoadingDialog.showProgressDialog(FileOnlinePreviewActivity.this, null, "正在下载", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        }).setCanceledOnTouchOutside(true);

        // On success, dismisses the dialog, shows a success toast and passes the string the helper
        // reports to FileOpenHelper.openFile. On failure, it dismisses the dialog, shows a retry
        // toast and logs that string.
        FileDownloadHelper.download(url, fileName, s -> {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            LogUtils.a("downLoad success : " + s);
            LoadingDialog.dismissProgressDialog();
            ToastHelper.showText("下载成功!");
            FileOpenHelper.openFile(FileOnlinePreviewActivity.this, s);
        }, s -> {
            LoadingDialog.dismissProgressDialog();
            ToastHelper.showText("下载失败，请重试");
            LogUtils.a("downLoad fail : " + s);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_online_preview;
    }
}
