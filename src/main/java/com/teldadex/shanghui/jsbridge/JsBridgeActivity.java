package com.teldadex.shanghui.jsbridge;

import com.teldadex.sdk.uikit.common.activity.UI;

/**
 * 与网页互通的界面，互通由 JsBridgeHelper 承担。
 */
public class JsBridgeActivity extends UI {
}
