/*
 * Sets plain text on a TextView and then turns its web and email addresses into clickable links.
 * The notification variant does exactly the same thing.
 */
package com.teldadex.sdk.uikit.session.emoji;

import android.content.Context;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * 显示含表情的文本，文本中的网址和邮箱可点击。表情是文字，align（表情图的对齐方式）不起作用。
 */
public class EmojiHelper {

    public static void setMessageText(Context context, TextView textView, String text, int align) {
        textView.setText(text);
        // The text has to be set first, because the links are found by scanning the view's current
        // text.
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
    }

    public static void setNotificationText(Context context, TextView textView, String text, int align) {
        setMessageText(context, textView, text, align);
    }
}
