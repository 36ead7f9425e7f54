/*
 * Holds the online folder preview's views as final fields, fixed at construction, so callers read
 * them directly. The subclass finds them in the inflated layout and passes them up; titleBar is a
 * binding for the included normal toolbar, not a plain view.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldadex.shanghui.common.widget.IxteRoWebView;

/**
 * Base type for the online folder preview: a title bar, a loading bar and the web view inside a
 * pull-to-refresh layout.
 */
public abstract class ActivityFolderOnlinePreviewBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final ToolbarNormalBinding titleBar;
    @NonNull
    public final IxteRoWebView webView;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks; the implementation
     * passes 1, for the title bar.
     */
    protected ActivityFolderOnlinePreviewBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , ProgressBar progressBar
        , SwipeRefreshLayout refreshLayout
        , ToolbarNormalBinding titleBar
        , IxteRoWebView webView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.webView = webView;
    }
}
