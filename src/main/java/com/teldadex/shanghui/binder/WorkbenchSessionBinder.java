/*
 * Binds one recent conversation to a workbench row. The avatar and display name come from the
 * contact id and session type, and the time from TimeFormatter. An unread badge appears only when
 * there are unread messages. Unlike the other binders, this one allows a null listener, in which
 * case taps do nothing.
 */
package com.teldadex.shanghui.binder;

import android.view.View;

import com.teldadex.sdk.uikit.support.util.sys.TimeFormatter;
import com.teldadex.sdk.uikit.userinfo.UserInfoHelper;
import com.teldadex.sdk.uikit.session.binder.BaseBinder;
import com.teldadex.sdk.uikit.session.binder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.binder.BinderClickListener;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.databinding.BinderWorkbenchSessionBinding;
import com.ixtero.android.sdk.msg.model.RecentContact;

public class WorkbenchSessionBinder extends BaseBinder<RecentContact, BinderWorkbenchSessionBinding> {

    BinderClickListener listener;

    public WorkbenchSessionBinder(BinderClickListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定数据
     */
    @Override
    public void bind(BaseViewHolder<BinderWorkbenchSessionBinding> holder, RecentContact recentContact) {
        holder.getBinding().avatarView.loadAvatar(recentContact.getContactId());
        String name = UserInfoHelper.getDisplayName(recentContact.getContactId(), recentContact.getSessionType());
        holder.getBinding().nameText.setText(com.blankj.utilcode.util.StringUtils.null2Length0(name));

        String time = TimeFormatter.formatTime(recentContact.getTime(), true);
        holder.getBinding().timeText.setText(time);

        final int unreadCount = recentContact.getUnreadCount();
        // 未读数
        holder.getBinding().unreadText.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        String unreadText = formatUnreadCount(unreadCount);
        // Counts above 99 show "..." instead of a number: 5 shows "5" and 120 shows "...".
        // formatUnreadCount's own cap is therefore never what limits the text here.
        holder.getBinding().unreadText.setText(
                unreadCount > 99 ? "..." :
                        unreadText);
        holder.getBinding().getRoot().setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), recentContact);
            }
        });
    }

    /**
     * 格式化显示的未读消息数目
     */
    protected String formatUnreadCount(int unReadCount) {
        // Caps the number at 99, so 150 would become "99"; the method is protected, so subclasses
        // may change the format.
        return String.valueOf(Math.min(unReadCount, 99));
    }

    @Override
    public int getLayoutId() {
        return R.layout.binder_workbench_session;
    }
}
