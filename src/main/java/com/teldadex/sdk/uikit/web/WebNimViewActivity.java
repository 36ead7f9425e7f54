/*
 * Opens a URL in a WebView that fills the activity; start packs title and url into the intent and
 * onCreate reads them back under the same keys. Back steps through the page history before closing
 * the screen, and onDestroy releases the WebView.
 */
package com.teldadex.sdk.uikit.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldadex.sdk.uikit.common.activity.UI;

/**
 * 应用内网页：以给定标题打开网址，页面内的链接也在本界面打开。
 */
public class WebNimViewActivity extends UI {

    private WebView webView;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebNimViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The URL is loaded only after setup, so JavaScript, DOM storage and the client already
        // apply to the first page.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
