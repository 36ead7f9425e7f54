package com.teldadex.sdk.uikit.recent.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.databinding.BinderChatHistoryMessageBinding;
import com.teldadex.sdk.uikit.recent.AitHelper;
import com.teldadex.sdk.uikit.recent.RecentContactsCallback;
import com.teldadex.sdk.uikit.session.binder.BaseViewHolder;
import com.teldadex.sdk.uikit.support.util.sys.TimeFormatter;
import com.teldadex.sdk.uikit.userinfo.UserInfoHelper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 最近联系人列表：头像、会话名和未读数、时间、最近一条消息的摘要。点击由列表的 SimpleClickListener 处理。
 */
public class RecentContactAdapter extends RecyclerView.Adapter<BaseViewHolder<BinderChatHistoryMessageBinding>> {

    private final LayoutInflater inflater;

    private final List<RecentContact> items;

    private RecentContactsCallback callback;

    /**
     * items is shown as it is, so the caller refreshes it in place and calls notifyDataSetChanged.
     */
    public RecentContactAdapter(RecyclerView recyclerView, List<RecentContact> items) {
        this.inflater = LayoutInflater.from(recyclerView.getContext());
        this.items = items;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    public RecentContact getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BaseViewHolder<BinderChatHistoryMessageBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BinderChatHistoryMessageBinding binding = DataBindingUtil.inflate(inflater, LayoutIds.binder_chat_history_message, parent, false);
        return new BaseViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<BinderChatHistoryMessageBinding> holder, int position) {
        RecentContact recent = items.get(position);
        BinderChatHistoryMessageBinding binding = holder.getBinding();
        binding.avatarImage.loadAvatar(recent.getContactId());
        String name = UserInfoHelper.getDisplayName(recent.getContactId(), recent.getSessionType());
        if (recent.getUnreadCount() > 0) {
            name += " (" + Math.min(recent.getUnreadCount(), 99) + ")";
        }
        binding.nameText.setText(name);
        binding.timeText.setText(TimeFormatter.formatTime(recent.getTime(), true));
        Map<String, Object> extension = recent.getExtension();
        String ait = extension != null && extension.containsKey(AitHelper.KEY_AIT) ? "[有人@你]" : "";
        binding.contentText.setText(ait + getDigest(recent));
    }

    /**
     * The latest message's text, or the callback's digest for a tip or an attachment message.
     */
    private String getDigest(RecentContact recent) {
        List<IMMessage> found = UcSTARSDKClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(recent.getRecentMessageId()));
        if (found == null || found.isEmpty()) {
            // a message kept only in the recent list, as the queue tip
            return TextUtils.isEmpty(recent.getContent()) ? "" : recent.getContent();
        }
        IMMessage message = found.get(0);
        String digest = null;
        if (callback != null) {
            if (message.getMsgType() == MsgTypeEnum.tip) {
                digest = callback.getDigestOfTipMsg(recent);
            } else if (message.getAttachment() != null) {
                digest = callback.getDigestOfAttachment(message.getAttachment());
            }
        }
        if (digest == null) {
            digest = message.getContent();
        }
        return TextUtils.isEmpty(digest) ? "" : digest;
    }
}
