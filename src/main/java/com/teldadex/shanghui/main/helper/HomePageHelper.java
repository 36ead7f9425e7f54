/*
 * Sets up the web view of the home page tab: scripts and DOM storage on, a page bridge named
 * "fileword", and a client that decides which links may load. baseUrl holds the server address
 * taken from AppCache.
 */
package com.teldadex.shanghui.main.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.shanghui.common.widget.IxteRoWebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ixtero.android.SDKGlobal;

/**
 * 主页网页 tab 的网页设置：开启脚本和存储，服务器的链接在本页打开（别的不打开），页面可经 fileword 取当前账号。
 */
public class HomePageHelper {

    /**
     * The home page; the other web tabs lie under it. Read once, when the first web tab loads.
     */
    public static String baseUrl = homeUrl();

    private final IxteRoWebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public HomePageHelper(Activity activity, IxteRoWebView webView) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Returning true stops the web view from loading the url, so only addresses AppCache
        // counts as server pages open in this view; any other link is not opened.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 桥只给服务器的网页用
                return !AppCache.getInstance().isServerPage(url);
            }
        });
        // The bridge is attached whatever page is loaded, and page scripts reach its methods
        // through the name "fileword".
        webView.addJavascriptInterface(new PageBridge(), "fileword");
    }

    /**
     * The server's web pages are known once a login has stored the gateway.
     */
    private static String homeUrl() {
        // Runs during class initialization, when baseUrl is first assigned; it builds AppCache
        // first if that has not happened yet.
        if (!AppCache.getInstance().isBuilt()) {
            AppCache.getInstance().build();
        }
        return AppCache.getInstance().getServerAddress();
    }

    public void onResume() {
        webView.onResume();
    }

    public static class PageBridge {

        @JavascriptInterface
        public String getUserAccount() {
            return SDKGlobal.currAccount();
        }
    }
}
