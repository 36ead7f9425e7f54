/*
 * Extends the com.tencent.smtt WebView so a system WebChromeClient can be set on the inner view,
 * and so a parent container can be switched on or off by the page's scroll position.
 */
package com.teldadex.shanghui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

/**
 * 应用内网页视图。放在下拉刷新容器里时，只有页面滚到顶部才允许容器下拉。
 */
public class IxteRoWebView extends WebView {

    public IxteRoWebView(Context context) {
        super(context);
    }

    public IxteRoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A system chrome client goes to the view that shows the page.
     */
    public void setWebChromeClient(android.webkit.WebChromeClient client) {
        ((android.webkit.WebView) getView()).setWebChromeClient(client);
    }

    public void setViewGroup(ViewGroup viewGroup) {
        // Each scroll change sets the container enabled only when scrollY is 0; e.g. scrolling
        // down to 120 disables it, and returning to 0 enables it again.
        setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> viewGroup.setEnabled(scrollY == 0));
    }
}
