package com.teldadex.shanghui.session.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teldadex.shanghui.workbench.activity.WebViewActivity;

/**
 * 群文件：群资料页的"群文件"以 "title" 为标题打开 "url"。
 */
@Route(path = "/app/WebFileWordActivity")
public class WebFileWordActivity extends WebViewActivity {
}
