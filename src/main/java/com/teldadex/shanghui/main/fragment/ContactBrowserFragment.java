/*
 * Organization tab built on a web view. initViews loads the organization home page under
 * HomePageHelper.baseUrl, attaches a HomePageHelper to the view and reloads the page on login
 * state changes. Activity results go to a FileChooserHelper and resume events to the helper.
 * onDestroy unregisters the login listener and tears down the web view.
 */
package com.teldadex.shanghui.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.common.widget.IxteRoWebView;
import com.teldadex.shanghui.login.LoginStateManager;
import com.teldadex.shanghui.main.helper.HomePageHelper;
import com.teldadex.shanghui.util.FileChooserHelper;

/**
 * 机构页面
 */
public class ContactBrowserFragment extends MainTabFragment {

    private HomePageHelper webHelper;

    private IxteRoWebView webView;

    SwipeRefreshLayout refreshLayout;

    // 通讯录
    public ContactBrowserFragment() {
        new Handler();
        setContainerId(R.layout.contactbrowser_fragment);
    }

    private static String url;
    private FileChooserHelper resultHandler;
    private LoginStateManager.LoginStateListener loginListener;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initViews() {
        resultHandler = new FileChooserHelper(getActivity());
        webView = getView().findViewById(R.id.webview);
        refreshLayout = getView().findViewById(R.id.swipe_refresh);
        // Pull-to-refresh stays off, so a swipe never triggers a reload; the layout only wraps the
        // web view.
        refreshLayout.setEnabled(false);
        inflateTabLayout();
        webView.getContext();
        url = HomePageHelper.baseUrl + "/organization/home";
        webView.loadUrl(url);
        LogUtils.a("webviewUrl : " + url);

        webHelper = new HomePageHelper(getActivity(), webView);

        // The page reloads on both login and logout so it reflects the current session. A new
        // listener is registered each time initViews runs; onDestroy removes it.
        LoginStateManager.addListener(loginListener = new LoginStateManager.LoginStateListener() {
            @Override
            public void onLogin(int state) {
                webView.reload();
            }

            @Override
            public void onLogout(int state) {
                webView.reload();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the FileChooserHelper created in initViews.
        resultHandler.onActivityResult(requestCode, resultCode, data);
    }

    private void inflateTabLayout() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here means a later login or logout cannot call reload on the web view
        // destroyed just below.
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
        // webHelper is null until initViews runs, so a resume before that skips the helper.
        if (webHelper != null) {
            webHelper.onResume();
        }
    }
}
