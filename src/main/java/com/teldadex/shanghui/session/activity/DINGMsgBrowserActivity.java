/*
 * Shows a server web page in a Tencent X5 WebView, with a title bar, an optional menu button and a
 * progress bar. initView reads url, title and menu from the intent, and initData configures the
 * WebView and attaches the JsBridge. initData then loads the url only when AppCache accepts it as
 * a server page. Page scripts use the bridge to read the current account, download and open a
 * file, or open a chat session. Any URL containing closeH5 ends the activity, and destroying it
 * posts a ding_message_unread_notify event on RxBus.
 */
package com.teldadex.shanghui.session.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.widget.dialog.helper.WaitingDialogHelper;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.databinding.ActivityDingMsgBrowserBinding;
import com.teldadex.shanghui.helper.ActivityResultHelper;
import com.teldadex.shanghui.main.helper.FileDownloadHelper;
import com.teldadex.shanghui.session.FileOpenHelper;
import com.teldadex.shanghui.session.SessionHelper;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/DINGMsgBrowserActivity")
public class DINGMsgBrowserActivity extends BaseUIActivity<ActivityDingMsgBrowserBinding> {

    /**
     * Created in initView and handed every activity result in onActivityResult.
     */
    private ActivityResultHelper helper;
    /**
     * url, title and menu are read from the intent extras again in initView, so those values are
     * the ones in use.
     */
    @Autowired(name = "url")
    String url;
    @Autowired(name = "title")
    String title;
    @Autowired(name = "menu")
    String menu = "";

    /**
     * Built while the activity is constructed, so it posts to that thread's looper; downLoad uses
     * it to run dialog and download work there.
     */
    private Handler handler = new Handler();

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        this.getBinding().webView.getSettings().setJavaScriptEnabled(true);
        this.getBinding().webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.getBinding().webView.getSettings().setAllowFileAccess(true);
        this.getBinding().webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.getBinding().webView.getSettings().setSupportZoom(false);
        this.getBinding().webView.getSettings().setBuiltInZoomControls(false);
        this.getBinding().webView.getSettings().setDisplayZoomControls(false);
        this.getBinding().webView.getSettings().setUseWideViewPort(true);
        this.getBinding().webView.getSettings().setAppCacheEnabled(true);
        this.getBinding().webView.getSettings().setDomStorageEnabled(true);
        this.getBinding().webView.getSettings().setDatabaseEnabled(true);
        this.getBinding().webView.getSettings().setGeolocationEnabled(true);
        // Long.MAX_VALUE puts no practical limit on the app cache size through this setting.
        this.getBinding().webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        this.getBinding().webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        this.getBinding().webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        JsBridge jsBridge = new JsBridge();
        // Page scripts reach the JsBridge methods under the global name fileword, for example
        // fileword.getUserAccount().
        getBinding().webView.addJavascriptInterface(jsBridge, "fileword");

        this.getBinding().webView.setWebChromeClient(new BrowserChromeClient());
        //设置WebViewClient
        this.getBinding().webView.setWebViewClient(new BrowserWebViewClient());
    }

    @Override
    protected void initData() {
        configureWebView();
        LogUtils.a("webUrl : " + url);
        // A url that AppCache rejects is never loaded, and the WebView stays blank.
        if (AppCache.getInstance().isServerPage(url)) {
            this.getBinding().webView.loadUrl(url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ding_msg_browser;
    }

    @Override
    protected void initView() {
        helper = new ActivityResultHelper(this);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        this.getBinding().titleBar.titleText.setText(title);


        menu = getIntent().getStringExtra("menu");
        if (!StringUtils.isEmpty(menu)) {
            this.getBinding().titleBar.menuLayout.setVisibility(View.VISIBLE);
            this.getBinding().titleBar.menuText.setText(menu);
        }
    }

    @Override
    protected void initListener() {

        this.getBinding().titleBar.backView.setOnClickListener(v -> {
            // Back steps through page history first and closes the activity only when no earlier
            // page is left.
            if (this.getBinding().webView.canGoBack()) {
                this.getBinding().webView.goBack();
            } else
                finish();

        });
        // The menu only calls the page's own sentDingMessage JavaScript function; no native work
        // follows.
        this.getBinding().titleBar.menuLayout.setOnClickListener(v -> this.getBinding().webView.loadUrl("javascript: sentDingMessage()"));
        // Pull-to-refresh starts disabled, so the listener below fires only if refreshing is
        // enabled elsewhere.
        this.getBinding().refreshLayout.setEnabled(false);
        this.getBinding().refreshLayout.setOnRefreshListener(() -> {
            this.getBinding().webView.loadUrl(url);
            this.getBinding().webView.reload();
        });
        this.getBinding().webView.setViewGroup(this.getBinding().refreshLayout);
        // While the page is scrolled down, the refresh layout treats the child as able to scroll
        // up, so a downward pull scrolls the page instead of refreshing.
        this.getBinding().refreshLayout.setOnChildScrollUpCallback((parent, child) -> getBinding().webView.getScrollY() > 0);
    }


    /**
     * webview chrome客户端
     */
    private class BrowserChromeClient extends WebChromeClient {

        /**
         * No new window is created: the current view is returned through the transport, so a
         * window.open target loads in this same WebView.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogUtils.a("webview alert : " + message);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.a("newProgress : " + newProgress);
            LogUtils.a("WebView.getUrl : " + view.getUrl());
            // The activity finishes as soon as the current URL contains closeH5; a null URL is
            // treated as an ordinary page.
            if (null != view && (null == view.getUrl() || !view.getUrl().contains("closeH5"))) {
                // At 100 the spinner stops and the bar is hidden and reset to 0; below 100 the bar
                // shows the current percentage.
                if (newProgress == 100) {
                    getBinding().refreshLayout.setRefreshing(false);
                    getBinding().progressBar.setVisibility(View.GONE);
                    getBinding().progressBar.setProgress(0);
                } else {
                    getBinding().progressBar.setVisibility(View.VISIBLE);
                    getBinding().progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            } else {
                finish();

            }
        }

    }


    private class BrowserWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.a("shouldOverrideUrlLoading  url : " + url);
            // closeH5 anywhere in the URL acts as a close command and consumes the navigation.
            if (url.contains("closeH5")) {
                finish();
                return true;
            }
            // the bridge serves the server's pages only
            if (!AppCache.getInstance().isServerPage(url)) {
                // Returning true cancels the navigation, so the current page stays on screen.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners on the ding_message_unread_notify tag receive a one-space payload when this
        // page closes.
        RxBus.getDefault().post(" ", "ding_message_unread_notify");

        if (getBinding().webView != null) {
            getBinding().webView.clearHistory();
            getBinding().webView.destroy();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回按钮的时候判断有没有上一页
        if (keyCode == KeyEvent.KEYCODE_BACK && getBinding().webView.canGoBack()) {
            getBinding().webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class JsBridge {
        @JavascriptInterface
        public String getUserAccount() {
            return SDKGlobal.currAccount();
        }

        @JavascriptInterface
        public void downLoad(final String json) {
            // The work is posted to handler, so the waiting dialog and the download start on the
            // handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String url = "";
                    String fileName = "";
                    // Empty or malformed JSON leaves url and fileName as empty strings, and
                    // downloadFile is still called with them. For example,
                    // {"url":"u","fileName":"a.pdf"} passes u and a.pdf.
                    if (!TextUtils.isEmpty(json)){
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            jsonObject.optInt("type");
                            url = jsonObject.optString("url");
                            fileName = jsonObject.optString("fileName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    downloadFile(url, fileName);
                }
            });

        }

        @JavascriptInterface
        public void toSessionRoom(final String sessionInfo) {
            LogUtils.a("sessionInfo : " + sessionInfo);

            try {
                JSONObject jsonObject = new JSONObject(sessionInfo);
                String sessionId = jsonObject.optString("sessionId");
                int sessionType = jsonObject.optInt("sessionType");
                // sessionType 0, which optInt also returns when the key is missing, opens a
                // one-to-one chat with sessionId. Any other value opens a team chat.
                if (sessionType == 0)
                    UiKitHelper.startSession(DINGMsgBrowserActivity.this, sessionId, SessionTypeEnum.P2P, SessionHelper.getDefaultCustomization(), null);
                else
                    UiKitHelper.startSession(DINGMsgBrowserActivity.this, sessionId, SessionTypeEnum.Team, SessionHelper.getDefaultCustomization(), null);

            } catch (JSONException e) {
                // Malformed sessionInfo opens nothing; the exception is only printed.
                e.printStackTrace();
            }
        }
    }


    public void downloadFile(String url, String fileName) {
        // The cancel listener takes no action, so cancelling the dialog or touching outside it
        // only closes the dialog.
        WaitingDialogHelper.show(DINGMsgBrowserActivity.this, null, "正在下载", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        }).setCanceledOnTouchOutside(true);

        FileDownloadHelper.download(url, fileName, path -> {

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();

            LogUtils.a("downLoad success : " + path);
            // On success the dialog closes, a toast appears and the saved file at path is opened;
            // on failure only a toast and a log entry follow.
            WaitingDialogHelper.dismiss();
            ToastHelper.showText("下载成功!");
            FileOpenHelper.openFile(DINGMsgBrowserActivity.this, path);
        }, error -> {
            WaitingDialogHelper.dismiss();
            ToastHelper.showText("下载失败，请重试");
            LogUtils.a("downLoad fail : " + error);
        });
    }



}
