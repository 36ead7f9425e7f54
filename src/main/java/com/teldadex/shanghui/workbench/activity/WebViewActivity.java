/*
 * Opens the in-app web screen for a title and a URL.
 */
package com.teldadex.shanghui.workbench.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.teldadex.sdk.uikit.web.WebNimViewActivity;

/**
 * 应用内网页：以给定标题打开网址，页面内的链接也在本界面打开。
 */
public class WebViewActivity extends WebNimViewActivity {

    /**
     * Builds an explicit intent for this activity, puts the title and the URL in as string extras
     * under "title" and "url", and starts it from the given activity.
     */
    public static void start(FragmentActivity activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
