/*
 * Fills one row of the visitor queue list from an IxteroVisitorStatue: name, avatar, last-chat
 * time, online time and a status line whose text and colour depend on the status type. A tap
 * reports the row's current adapter position and the item to the listener given in the
 * constructor.
 */
package com.teldadex.shanghui.binder;

import android.text.TextUtils;

import com.teldadex.sdk.uikit.session.binder.BaseBinder;
import com.teldadex.sdk.uikit.session.binder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.binder.BinderClickListener;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.databinding.QueueItemBinding;
import com.ixtero.android.retrofitnetwork.entity.IxteroVisitorStatue;

import org.jetbrains.annotations.NotNull;

public class QueueItemBinder extends BaseBinder<IxteroVisitorStatue, QueueItemBinding> {

    BinderClickListener<IxteroVisitorStatue> listener;

    public QueueItemBinder(BinderClickListener<IxteroVisitorStatue> listener) {
        this.listener = listener;
    }

    @Override
    public void bind(@NotNull BaseViewHolder<QueueItemBinding> holder, @NotNull IxteroVisitorStatue statue) {
        holder.getBinding().setQueue(statue);
        // getAdapterPosition is read when the tap happens, so the position stays right even if
        // rows moved after binding.
        holder.getBinding().getRoot().setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition(), statue));
        String time = com.teldadex.sdk.uikit.support.util.sys.TimeFormatter.formatTime(statue.getLastChatTime(), true);
        holder.getBinding().timeText.setText(time);
        holder.getBinding().onlineTimeText.setText(statue.getOnlineTime());

        String statueText = "";
        holder.getBinding().nameText.setText(statue.getName());
        // Type 2 shows a red queued label. Any other type shows the in-session label with the seat
        // name, or the seat id when the name is empty. Both branches set the colour, so a recycled
        // row never keeps the other state's colour.
        if (2 == statue.getStatueType()) {
            holder.getBinding().statusText.setTextColor(holder.getBinding().getRoot().getContext().getResources().getColor(R.color.color_red_ff4949));
            statueText = "排队中...";
        } else {
            statueText = "会话中...  坐席" + (TextUtils.isEmpty(statue.getCheckSeatName()) ? statue.getCheckSeat() : statue.getCheckSeatName());
            holder.getBinding().statusText.setTextColor(holder.getBinding().getRoot().getContext().getResources().getColor(R.color.color_aaaaaa_content_text));
        }

        holder.getBinding().avatarView.loadAvatar(statue.getUsername());

        holder.getBinding().statusText.setText(statueText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.queue_item;
    }
}
