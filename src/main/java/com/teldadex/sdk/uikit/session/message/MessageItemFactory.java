/*
 * Maps an IMMessage to the view-holder class that renders it. Text and tip messages are decided by
 * message type alone. Every other message is looked up by its attachment class in a static
 * registry filled by the static block. The lookup walks up the attachment's superclass and
 * interface chain until a registered type matches, and falls back to UnknownMessageItem. register
 * and setTipClass change this shared static state, so calls made after lists have asked for types
 * can change the answers.
 */
package com.teldadex.sdk.uikit.session.message;

import com.ixtero.android.sdk.msg.attachment.AudioAttachment;
import com.ixtero.android.sdk.msg.attachment.BroadcastAttachment;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.attachment.LocationAttachment;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.attachment.NotificationAttachment;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.HashMap;

public class MessageItemFactory {
    /**
     * Keyed by exact attachment class; registering the same attachment class again replaces the
     * earlier holder.
     */
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends BaseMessageViewHolder>> attachmentTypeMap;
    private static Class<? extends BaseMessageViewHolder> tipClass;


    static {
        attachmentTypeMap = new HashMap<>();

        register(ImageAttachment.class, PictureMessageItem.class);
        register(AudioAttachment.class, AudioMessageViewHolder.class);
        register(VideoAttachment.class, VideoMessageItem.class);
        register(LocationAttachment.class, LocationMessageItem.class);
        register(NotificationAttachment.class, NotificationMessageItem.class);
        register(BroadcastAttachment.class, BroadcastMessageItem.class);
    }

    /**
     * 注册消息显示、点击处理信息
     *
     * @param attach 附件类型
     * @param item   消息项
     */
    public static void register(Class<? extends MsgAttachment> attach, Class<? extends BaseMessageViewHolder> item) {
        attachmentTypeMap.put(attach, item);
    }

    public static void setTipClass(final Class<? extends BaseMessageViewHolder> tipClass) {
        MessageItemFactory.tipClass = tipClass;
    }

    public static Class<? extends BaseMessageViewHolder> getViewClass(IMMessage message) {
        Class<? extends BaseMessageViewHolder> viewClass = null;

        if (message.getMsgType() == MsgTypeEnum.text) {
            return TextMessageItem.class;
        }
        if (message.getMsgType() == MsgTypeEnum.tip) {
            // Tip messages use the class given to setTipClass, or UnknownMessageItem if none was
            // set.
            return tipClass == null ? UnknownMessageItem.class : tipClass;
        }

        // 带附件的消息
        if (message.getAttachment() != null) {
            Class attachCls = message.getAttachment().getClass();
            // For example, an attachment subclassing VideoAttachment with no entry of its own
            // misses on its class; getParentAttachment then returns VideoAttachment, which maps to
            // VideoMessageItem. The loop ends on a hit or when no MsgAttachment parent remains.
            while (viewClass == null && attachCls != null) {
                // 首先取精确匹配的 ViewHolder，如果找不到，再找其父类匹配的，以此类推。
                viewClass = attachmentTypeMap.get(attachCls);
                if (viewClass == null) {
                    attachCls = getParentAttachment(attachCls);
                }
            }
        }

        return viewClass != null ? viewClass : UnknownMessageItem.class;
    }

    public static int getTypeCount() {
        // The two extra slots count the text and tip holders, which are not in the map; each new
        // attachment type that is registered raises the count.
        return attachmentTypeMap.size() + 2;
    }


    /**
     * Prefers the superclass if it is itself a MsgAttachment, otherwise the first directly
     * declared interface that extends MsgAttachment. Returns null when neither exists, which ends
     * the lookup loop in getViewClass.
     */
    public static Class<? extends MsgAttachment> getParentAttachment(Class<? extends MsgAttachment> clazz) {
        Class superCls = clazz.getSuperclass();
        if (superCls != null && MsgAttachment.class.isAssignableFrom(superCls)) {
            return superCls;
        }

        Class[] cls = clazz.getInterfaces();
        for (Class in : cls) {
            if (MsgAttachment.class.isAssignableFrom(in)) {
                return in;
            }
        }
        return null;
    }
}
