/*
 * Holds the DING message browser's views as final fields, fixed at construction, so callers read
 * them directly. The subclass finds them in the inflated layout and passes them up; titleBar is
 * itself a binding for the included toolbar layout, not a plain view.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldadex.shanghui.common.widget.IxteRoWebView;

/**
 * Base type for the DING message browser: a title bar, a loading bar and the web view inside a
 * pull-to-refresh layout.
 */
public abstract class ActivityDingMsgBrowserBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final ToolbarP2pMessageBinding titleBar;
    @NonNull
    public final IxteRoWebView webView;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks; the implementation
     * passes 1, for the title bar.
     */
    protected ActivityDingMsgBrowserBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , ProgressBar progressBar
        , SwipeRefreshLayout refreshLayout
        , ToolbarP2pMessageBinding titleBar
        , IxteRoWebView webView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.webView = webView;
    }
}
