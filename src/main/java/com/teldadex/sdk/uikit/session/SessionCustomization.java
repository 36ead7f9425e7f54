/*
 * Per-chat customization handed to a chat screen: background, extra actions for the plus panel,
 * title bar buttons, and hooks for sticker attachments and activity results. It is Serializable
 * because it travels as an intent extra, as TeamMessageActivity shows with its "customization"
 * extra. Subclasses override the two hook methods, which by default do nothing.
 */
package com.teldadex.sdk.uikit.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teldadex.sdk.uikit.session.actions.BaseAction;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 聊天界面定制：聊天背景，+号面板的更多功能，标题栏右侧的按钮
 */
public class SessionCustomization implements Serializable {

    // 聊天背景
    public String backgroundUri;
    public int backgroundColor;

    // +号面板中追加的功能
    public ArrayList<BaseAction> actions;

    // 标题栏右侧的按钮
    public ArrayList<OptionsButton> buttons;

    public boolean withSticker;

    /**
     * 贴图消息的附件；默认没有贴图
     */
    public MsgAttachment createStickerAttachment(String category, String item) {
        // Returning null is the default, meaning no sticker attachment is built; a subclass
        // returns its own attachment for the given category and item.
        return null;
    }

    /**
     * 聊天界面收到的 activity 结果
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Serializable with the customization that holds it, so every concrete button class must
     * serialize as well; onClick receives the session id of the chat whose title bar was tapped.
     */
    public abstract static class OptionsButton implements Serializable {

        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }
}
