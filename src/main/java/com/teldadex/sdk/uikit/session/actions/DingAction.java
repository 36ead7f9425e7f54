/*
 * Input-panel action that, on click, opens a routed in-app browser page for sending a DING message
 * to the current session. The page URL carries the session id, the stored access token and the
 * session type. Images delivered through the picker callbacks are sent as image messages.
 */
package com.teldadex.sdk.uikit.session.actions;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionDialog;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import java.io.File;

public class DingAction extends PickImageAction {

    private Context context;
    private String sessionId;
    private SessionTypeEnum sessionType;
    ActionDialog dialog;

    /**
     * The context is later cast to Activity when navigating, so it must be an Activity.
     */
    public DingAction(Context context, String sessionId, SessionTypeEnum sessionType) {
        super(DrawableIds.nim_message_plus_ding_selector, StringResources.input_panel_msg_ding, true);
        this.context = context;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    @Override
    public void onClick() {
        String imAddress = AppCache.getOptions().getServerUrl() + "/sent";
        // With server URL S, session 42 and type value V this yields
        // S/sent/?sessionIds=42&token=<access token>&sessionType=V.
        String url = imAddress + "/?sessionIds=" + sessionId + "&token=" + SDKSharedPreferences.getInstance().getAccessToken() + "&sessionType=" + sessionType.getValue();
        // Navigation is started for result with request code 126, so the page's answer returns to
        // the hosting Activity under that code.
        ARouter.getInstance()
                .build("/app/DINGMsgBrowserActivity")
                .withString("url", url)
                .withString("title", context.getString(StringResources.ding_message))
                .withString("menu", context.getString(StringResources.send))
                .navigation((Activity) context, 126);
    }

    @Override
    protected void onPicked(File file) {
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }

    @Override
    protected void onPickedVideo(File video, long videoLength, int videoWidth, int videoHeight) {

    }
}
