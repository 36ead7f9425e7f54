/*
 * Renders a plain text message in a left or right bubble and handles taps on it. Two taps within
 * 300 ms open an enlarged text view, and a single tap on a DING-enabled message opens its detail
 * page. The two click-time fields persist between taps on the same holder so that a double tap can
 * be detected. bindContent sets the background, link color, listeners and emoji-rendered text in
 * turn, and getTextContent supplies the text for both the bubble and the enlarged view.
 */
package com.teldadex.sdk.uikit.session.message;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teldadex.sdk.uikit.ColorRes;
import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.session.activity.ScaleMsgTextActivity;
import com.teldadex.sdk.uikit.session.emoji.EmojiHelper;
import com.ixtero.android.SDKSharedPreferences;

/**
 * 文本消息显示区域
 */
public class TextMessageItem extends BaseMessageViewHolder {
    /**
     * Times in milliseconds of the previous and the latest tap. Both start at 0, so the first tap
     * always sees a gap far above 300 ms.
     */
    long lastClickTime = 0;
    long currentClickTime = 0;

    @Override
    protected int getLeftBubbleBackground() {
        return 0;
    }

    @Override
    protected int getRightBubbleBackground() {
        return 0;
    }

    private void updateContentLayout() {
        TextView textView = (TextView) findViewById(IdRes.nim_message_item_text_body);
        // Received messages get the left bubble selector; sent messages get the right one.
        if (isReceivedMessage()) {
            textView.setBackgroundResource(DrawableIds.shape_nim_message_item_left_selector);
        } else {
            textView.setBackgroundResource(DrawableIds.shape_nim_message_item_right_selector);
        }
    }

    @Override
    protected void bindContent() {
        updateContentLayout();
        final TextView textView = (TextView) findViewById(IdRes.nim_message_item_text_body);
        textView.setLinkTextColor(isReceivedMessage() ? context.getResources().getColor(ColorRes.color_blue_55affc) : context.getResources().getColor(ColorRes.white));
        textView.setOnClickListener(v -> {
            lastClickTime = currentClickTime;
            currentClickTime = System.currentTimeMillis();
            // For example, taps at t and t+250 ms give 250 < 300, which opens
            // ScaleMsgTextActivity; both times are then reset to 0, so a third tap counts as a new
            // first tap. Every tap outside the window runs the DING branch at once, including the
            // first tap of a double tap.
            if (currentClickTime - lastClickTime < 300) {
                currentClickTime = 0;
                lastClickTime = 0;
                ScaleMsgTextActivity.start(context, getTextContent());
            } else {
                if (message != null) {
                    if (message.getConfig() != null && message.getConfig().enableDing) {//钉消息
                        String targetUrl = AppCache.getInstance().getServerAddress() + "/detail";
                        String url = targetUrl + "?token=" + SDKSharedPreferences.getInstance().getAccessToken() + "&uri=" + message.getUuid();
                        ARouter.getInstance().build("/app/DINGMsgBrowserActivity")
                                .withString("url", url)
                                .withString("title", context.getString(StringResources.ding_message))
                                .navigation((Activity) context, 128);
                    }
                }
            }
        });
        EmojiHelper.setMessageText(context, textView, getTextContent(), 0);
        // Set after the text so that links are clickable. The long-click listener is the shared
        // contentLongClickListener.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnLongClickListener(contentLongClickListener);
    }

    @Override
    protected int getContentResId() {
        return LayoutIds.nim_message_item_text;
    }

    @Override
    protected void findViews() {

    }

    protected String getTextContent() {
        return message.getContent();
    }
}
