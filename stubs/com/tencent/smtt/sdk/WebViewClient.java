// Stands in for the X5 (TBS) WebViewClient: its methods are called from an android.webkit.WebViewClient.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    android.webkit.WebViewClient bridge(WebView view) {
        return new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, android.webkit.WebResourceRequest request) {
                // Only the URL reaches the handler; the system request's method, headers and frame
                // flags are dropped.
                return WebViewClient.this.shouldOverrideUrlLoading(view, (WebResourceRequest) request::getUrl);
            }

            // Below API 24 the system calls only this one.
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return WebViewClient.this.shouldOverrideUrlLoading(view, url);
            }
        };
    }
}
