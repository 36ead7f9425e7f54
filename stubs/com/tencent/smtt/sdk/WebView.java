// Stands in for the X5 (TBS) WebView: a FrameLayout holding the android.webkit.WebView that does the work.
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView webView;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(webView.getSettings());
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void destroy() {
        webView.destroy();
    }

    public void onResume() {
        webView.onResume();
    }

    /**
     * The view that shows the page.
     */
    public android.view.View getView() {
        return webView;
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void setWebChromeClient(WebChromeClient client) {
        // Null clears the client; otherwise the system view gets a new bridge that passes this
        // frame, not the inner view, to the handler.
        webView.setWebChromeClient(client == null ? null : client.bridge(this));
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client == null ? null : client.bridge(this));
    }

    /**
     * The listener hears the inner web view's scrolling, reported as this view's.
     */
    @Override
    public void setOnScrollChangeListener(OnScrollChangeListener l) {
        webView.setOnScrollChangeListener(l == null ? null
                : (v, scrollX, scrollY, oldScrollX, oldScrollY) -> l.onScrollChange(this, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * Handed to onCreateWindow in Message.obj in place of the system transport. setWebView gives
     * the new view's inner web view to the system transport and puts that back in the message, so
     * sendToTarget opens the window.
     */
    public static class WebViewTransport {
        private final Message message;
        private final android.webkit.WebView.WebViewTransport transport;

        /**
         * Must run while message.obj still holds the system transport, as the chrome bridge
         * ensures, or the cast throws.
         */
        WebViewTransport(Message message) {
            this.message = message;
            this.transport = (android.webkit.WebView.WebViewTransport) message.obj;
        }

        public void setWebView(WebView view) {
            transport.setWebView(view == null ? null : view.webView);
            message.obj = transport;
        }
    }
}
