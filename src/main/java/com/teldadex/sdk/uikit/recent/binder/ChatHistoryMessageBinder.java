/*
 * Fills one row of a chat history list from a message: the sender's avatar and display name are
 * looked up by the sender account, followed by the formatted send time and the message text.
 */
package com.teldadex.sdk.uikit.recent.binder;

import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.databinding.BinderChatHistoryMessageBinding;
import com.teldadex.sdk.uikit.session.binder.BaseBinder;
import com.teldadex.sdk.uikit.session.binder.BaseViewHolder;
import com.teldadex.sdk.uikit.support.util.sys.TimeFormatter;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 聊天记录中的一条消息：发送者头像、名字、时间和消息内容
 */
public class ChatHistoryMessageBinder extends BaseBinder<IMMessage, BinderChatHistoryMessageBinding> {

    @Override
    public int getLayoutId() {
        return LayoutIds.binder_chat_history_message;
    }

    @Override
    public void bind(BaseViewHolder<BinderChatHistoryMessageBinding> holder, IMMessage message) {
        BinderChatHistoryMessageBinding binding = holder.getBinding();
        binding.avatarImage.loadAvatar(message.getFromAccount());
        // The name comes from UcUserInfoCache by sender account rather than from the message, so
        // it follows the cached display name.
        binding.nameText.setText(UcUserInfoCache.getInstance().getUserDisplayName(message.getFromAccount()));
        binding.timeText.setText(TimeFormatter.formatTime(message.getTime(), false));
        binding.contentText.setText(message.getContent());
    }
}
