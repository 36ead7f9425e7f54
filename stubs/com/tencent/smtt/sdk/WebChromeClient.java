// Stands in for the X5 (TBS) WebChromeClient: its methods are called from an android.webkit.WebChromeClient.
package com.tencent.smtt.sdk;

import android.os.Message;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /**
     * False lets the system show its own alert dialog.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    android.webkit.WebChromeClient bridge(WebView view) {
        return new android.webkit.WebChromeClient() {
            @Override
            public boolean onCreateWindow(android.webkit.WebView v, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                resultMsg.obj = new WebView.WebViewTransport(resultMsg);
                return WebChromeClient.this.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onProgressChanged(android.webkit.WebView v, int newProgress) {
                WebChromeClient.this.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView v, String url, String message, android.webkit.JsResult result) {
                // The handler gets a JsResult unlinked from the system's, so it cannot answer the
                // dialog, which X5 handlers can.
                return WebChromeClient.this.onJsAlert(view, url, message, new JsResult() {
                });
            }
        };
    }
}
