/*
 * Shows an audio or video call record as one line of Chinese text built from the call attachment's
 * state, type and creator.
 */
package com.teldadex.shanghui.session.message;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.avchat.AVChatAttachmentImpl;
import com.ixtero.android.sdk.avchat.constant.AVChatRecordState;
import com.ixtero.android.sdk.avchat.constant.AVChatType;

/**
 * Description : 音视频通话消息
 */
public class AVChatMessageViewHolder extends DefaultAttachmentHolder {

    @Override
    protected void bindContent() {
        // Without an attachment, no text is set.
        if (message.getAttachment() == null)
            return;
        AVChatAttachmentImpl attachment = (AVChatAttachmentImpl) message.getAttachment();
        String str = "";
        // For a successful call, the creator's name is put first only when an account other than
        // the current one started the call; the text then names a video or voice meeting by the
        // call type.
        if (attachment.getState() == AVChatRecordState.Success) {
            if (!attachment.getCreatorid().equals(SDKGlobal.currAccount())) {
                str += (attachment.getCreatorname() + "向");
            }
            str += "您发起了一个";
            if (attachment.getType() == AVChatType.VIDEO) {
                str += "视频会议";
            } else {
                str += "语音会议";
            }
        } else if (attachment.getState() == AVChatRecordState.Canceled) {
            str += "视频会议已取消";
        } else if (attachment.getState() == AVChatRecordState.Finished) {
            str += "视频会议已结束";
        }
        setMessageText(str);
    }
}
