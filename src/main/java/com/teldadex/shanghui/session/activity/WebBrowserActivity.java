package com.teldadex.shanghui.session.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teldadex.shanghui.workbench.activity.WebViewActivity;

/**
 * 网页详情（广播消息的"查看详情"）：以 "title" 为标题打开 "url"。
 */
@Route(path = "/app/WebBrowserActivity")
public class WebBrowserActivity extends WebViewActivity {
}
