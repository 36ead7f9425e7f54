/*
 * Builds a one-line text preview of an IM message from its type. Text and broadcast messages
 * return their content, with any reply prefix removed. Media types return fixed bracketed labels.
 * Tip messages are looked up again by uuid through MsgService. Notifications are formatted by
 * MsgHelper. Audio and video call records get a label that depends on the record state and on who
 * sent them.
 */
package com.teldadex.shanghui.util;

import android.text.TextUtils;

import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.session.helper.MsgHelper;
import com.ixtero.android.avchat.AVChatAttachmentImpl;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.avchat.constant.AVChatRecordState;
import com.ixtero.android.sdk.avchat.constant.AVChatType;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.attachment.NotificationAttachment;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageSummary {
    public static String getMessageSummary(IMMessage item) {
        switch (item.getMsgType()) {
            case broadcast:
            case text:
                String content = item.getContent();
                // The "[reply:...]" header is cut off at the first "]" and a reply marker is added
                // at the end. For example, "[reply:42]ok" becomes "ok[回复]".
                if (!TextUtils.isEmpty(content) && content.startsWith("[reply:")) {
                    content = content.substring(content.indexOf("]") + 1) + "[回复]";
                }
                return content;
            case image:
                return "[图片]";
            case video:
                return "[视频]";
            case audio:
                return "[语音消息]";
            case location:
                return "[位置]";
            case file:
                return "[文件]";
            case tip:
                List<String> uuids = new ArrayList<>();
                uuids.add(item.getUuid());
                // Looks up the stored copy of this same message by its uuid and uses its content.
                // If nothing is found, a generic notice label is returned.
                List<IMMessage> queryList = UcSTARSDKClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (queryList != null && queryList.size() > 0) {
                    return queryList.get(0).getContent();
                } else {
                    return "[通知提醒]";
                }
            case notification:
                return MsgHelper.getNotificationContent(item.getSessionId(), item.getFromAccount(), (NotificationAttachment) item.getAttachment());
            case avchat:
                AVChatAttachmentImpl attachment = (AVChatAttachmentImpl) item.getAttachment();
                // The "missed" label is used only when the call was missed and the current account
                // was not the sender, meaning it was an incoming call that was never answered.
                if (attachment.getState() == AVChatRecordState.Missed && !item.getFromAccount().equals(AccountManager.getAccount())) {
                    // 接收方未接通
                    StringBuilder builder = new StringBuilder("[未接");
                    if (attachment.getType() == AVChatType.VIDEO) { // 视音频
                        builder.append("视频会议]");
                    } else {
                        builder.append("音频会议]");
                    }
                    return builder.toString();
                } else {
                    if (attachment.getState() == AVChatRecordState.Success) {
                        // 接通
                        StringBuilder builder = new StringBuilder();
                        if (attachment.getType() == AVChatType.VIDEO) { // 视音频
                            builder.append("[视频会议]: ");
                        } else {
                            builder.append("[音频会议]: ");
                        }
                        builder.append(attachment.getName());
                        return builder.toString();
                    } else {
                        StringBuilder builder = new StringBuilder();
                        if (attachment.getType() == AVChatType.VIDEO) {
                            builder.append("[视频会议]: ");
                        } else {
                            builder.append("[音频会议]: ");
                        }
                        // States other than Canceled and Finished get no suffix and return only
                        // the prefix, for example "[音频会议]: ".
                        if (attachment.getState() == AVChatRecordState.Canceled) {
                            builder.append("已取消");
                        } else if (attachment.getState() == AVChatRecordState.Finished) {
                            builder.append("已结束");
                        }
                        return builder.toString();
                    }

                }
            // Any type that is not listed, such as custom attachments, gets a fixed placeholder
            // label.
            default:
                return "[自定义消息]";
        }
    }
}
