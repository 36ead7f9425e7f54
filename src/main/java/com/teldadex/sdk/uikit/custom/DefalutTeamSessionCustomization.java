package com.teldadex.sdk.uikit.custom;

import com.teldadex.sdk.uikit.session.SessionCustomization;

/**
 * 群聊界面的默认定制：不追加功能和按钮
 */
public class DefalutTeamSessionCustomization extends SessionCustomization {
}
