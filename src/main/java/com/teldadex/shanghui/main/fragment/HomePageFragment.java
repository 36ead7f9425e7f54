/*
 * Shows the web home page in an IxteRoWebView inside a main tab. The page is loaded once, on the
 * first call of the MainTabFragment lazy-load path, which this class starts from
 * onActivityCreated. A login or logout reloads the page through a LoginStateManager listener, and
 * onDestroy removes that listener. Activity results go to FileChooserHelper, and onResume is
 * passed on to the shared HomePageHelper.
 */
package com.teldadex.shanghui.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.common.widget.IxteRoWebView;
import com.teldadex.shanghui.login.LoginStateManager;
import com.teldadex.shanghui.main.helper.HomePageHelper;
import com.teldadex.shanghui.util.FileChooserHelper;

public class HomePageFragment extends MainTabFragment {
    private IxteRoWebView webView;
    private static String url;
    private FileChooserHelper resultHandler;
    /**
     * Public and static, so the last created instance is reachable from anywhere, and a new one
     * replaces it each time prepareActivity runs.
     */
    public static HomePageHelper webHelper;
    SwipeRefreshLayout refreshLayout;
    private Handler cbHandler = new Handler();
    private LoginStateManager.LoginStateListener loginListener;

    public HomePageFragment() {
        setContainerId(R.layout.file_word_fragment);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void prepareActivity() {
        resultHandler = new FileChooserHelper(getActivity());
        webView = getView().findViewById(R.id.webview);
        refreshLayout = getView().findViewById(R.id.swipe_refresh);
        refreshLayout.setEnabled(false);
        // This value is replaced a few lines below by HomePageHelper.baseUrl before anything
        // loads.
        url = AppCache.getInstance().getUrl();
        // Calls this class's own empty inflateTabLayout; the base class method of the same name is
        // private and not reached from here.
        inflateTabLayout();
        webView.getContext();
        url = HomePageHelper.baseUrl;
        webHelper = new HomePageHelper(getActivity(), webView);
        webView.loadUrl(url);
        LogUtils.a("webviewUrl : " + url);
        // The listener is kept in a field so onDestroy can remove this exact instance.
        LoginStateManager.addListener(loginListener = new LoginStateManager.LoginStateListener() {
            @Override
            public void onLogin(int code) {
                webView.reload();
            }

            @Override
            public void onLogout(int code) {
                webView.reload();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the lazy load as soon as the activity exists, instead of waiting for the tab to
        // be shown.
        onTabShown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resultHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed before the web view is destroyed, so a later login event does not reload a
        // destroyed view.
        LoginStateManager.removeListener(loginListener);
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webHelper != null) {
            webHelper.onResume();
        }
    }

    private void inflateTabLayout() {
    }

}
