/*
 * Holds the find tab's loading bar, refresh layout and IxteRoWebView for the screen code to drive.
 * Nothing here is bound by expression, and the constructor only keeps the views the subclass
 * found.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldadex.shanghui.common.widget.IxteRoWebView;

/**
 * Base type for the find tab: a loading bar and the web view inside a refresh layout.
 */
public abstract class FragmentFindBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    /**
     * The subclass casts slot 3 to IxteRoWebView, so the layout must use that type for web_view.
     */
    @NonNull
    public final IxteRoWebView webView;

    protected FragmentFindBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , ProgressBar progressBar
        , SmartRefreshLayout refreshLayout
        , IxteRoWebView webView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.webView = webView;
    }
}
