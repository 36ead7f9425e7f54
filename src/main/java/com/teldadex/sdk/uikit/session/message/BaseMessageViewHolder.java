/*
 * Binding runs the same fixed sequence for every message, and each step resets the views it owns,
 * so one holder can be reused across directions and types. The content container is moved between
 * the left and right slots of the body row to match the direction. Listeners are recreated on
 * every bind and read the message field only when fired, so they act on whichever message is bound
 * at that moment. Clicks are forwarded to the adapter, which must implement
 * MessageListAdapterHost, and to the global session event listener. Read-receipt text can open web
 * pages built from cached URLs. The highlight id read from MessageListPanel is static, so it is
 * shared by all rows.
 */
package com.teldadex.sdk.uikit.session.message;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.ColorRes;
import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.session.PendingSessionHolder;
import com.teldadex.sdk.uikit.session.ThrottledClickListener;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.session.module.list.MessageListAdapterHost;
import com.teldadex.sdk.uikit.session.module.list.MessageListPanel;
import com.teldadex.sdk.uikit.support.adapter.BaseViewHolder;
import com.teldadex.sdk.uikit.support.util.sys.TimeFormatter;
import com.teldadex.sdk.uikit.web.WebNimViewActivity;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MessageReceiptCache;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;

/**
 * Shared layout for a chat row: time divider, avatars, nickname, send status, read receipt, and a
 * content area that subclasses fill in. bind() sets the common parts first and calls
 * bindContent() last, so a subclass can override any of them.
 */
public abstract class BaseMessageViewHolder extends BaseViewHolder {

    /**
     * Replaced at the start of each bind(); it is null until the first bind, which reloadMessage()
     * checks for.
     */
    protected IMMessage message;

    // 消息的布局容器
    protected FrameLayout contentContainer;

    // 消息状态提示
    protected View alertView;

    // 消息发送进度
    protected ProgressBar sendProgress;

    private FrameLayout timeContainer;

    protected TextView timeText;

    // 消息已读回执
    protected TextView readReceiptText;

    // 时间的横条父布局
    protected RelativeLayout timeDivider;

    private AvatarImageView leftAvatar;

    private AvatarImageView rightAvatar;

    protected TextView nicknameText; // 用户昵称

    public ImageView nameIcon;

    protected LinearLayout nameLayout;

    private AvatarLoader avatarHelper = new AvatarLoader();

    /**
     * Protected and rebuilt on every bind. It returns false, letting the event go unhandled, when
     * isLongClickConsumed() is true or no message click listener is set.
     */
    protected View.OnLongClickListener contentLongClickListener;

    protected abstract void bindContent();

    protected abstract int getContentResId();

    protected abstract void findViews();

    /**
     * The default hooks give a side-aligned row with avatar and content; a centered row hides both
     * avatars and the nickname and centers the body.
     */
    protected boolean isCenteredMessage() {
        return false;
    }

    protected boolean shouldShowContent() {
        return true;
    }

    protected boolean shouldShowAvatar() {
        return true;
    }

    protected void onContentClick() {

    }

    protected boolean isLongClickConsumed() {
        return false;
    }

    /**
     * Only a FileAttachment, including its subclasses, triggers the download request; other
     * attachment types and null do nothing.
     */
    protected void downloadAttachmentIfNeeded() {
        if (message.getAttachment() != null
                && message.getAttachment() instanceof FileAttachment) {
            UcSTARSDKClient.getService(MsgService.class).downloadAttachment(message, true);
        }
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected int getLeftBubbleBackground() {
        return DrawableIds.shape_nim_message_item_left_selector;
    }

    /**
     * Rebinds the current message in place, re-running every step of bind(); it does nothing
     * before the first bind.
     */
    public void reloadMessage() {
        if (message != null) {
            bind(message);
        }
    }

    protected int getRightBubbleBackground() {
        return DrawableIds.shape_nim_message_item_right_selector;
    }
    /**
     * 更新或刷新Holder上用户的昵称
     */
    public void updateNickname() {
        // Received, non-centered messages in Team and Broadcast sessions show the sender's display
        // name, looked up in the team cache by session id and account. Every other case hides the
        // name.
        if (message.getSessionType() == SessionTypeEnum.Team
                && isReceivedMessage() && !isCenteredMessage()) {
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(TeamDataCache.getInstance().getTeamMemberDisplayName(message.getSessionId(), message.getFromAccount()));
        } else if (message.getSessionType() == SessionTypeEnum.Broadcast && isReceivedMessage() && !isCenteredMessage()) {
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(TeamDataCache.getInstance().getTeamMemberDisplayName(message.getSessionId(),
                    message.getFromAccount()));
        } else {
            nicknameText.setVisibility(View.GONE);
        }
    }

    /**
     * Throws ClassCastException if the adapter does not implement MessageListAdapterHost. Several
     * bind steps call through this result, so a wrong adapter fails on the first bind.
     */
    protected final MessageListAdapterHost getMessageListPanel() {
        return (MessageListAdapterHost) adapter;
    }

    @Override
    protected final int getLayoutId() {
        return LayoutIds.nim_message_item;
    }

    /**
     * The generic return lets the caller's assignment choose the view type with no check. A
     * mismatched type fails with ClassCastException at the assignment, and a missing id yields
     * null.
     */
    protected <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Only FrameLayout and LinearLayout params are changed; any other params type leaves the view
     * untouched. Gravity is written into the existing params object.
     */
    protected final void setViewGravity(View view, int gravity) {
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = gravity;
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).gravity = gravity;
        }
    }

    @Override
    protected final void initViews() {
        timeText = (TextView) findViewById(IdRes.message_item_time);
        timeContainer = (FrameLayout) findViewById(IdRes.fl_message_item_time);
        timeDivider = (RelativeLayout) findView(IdRes.time_divide);
        leftAvatar = findViewById(IdRes.message_item_portrait_left);
        rightAvatar = findViewById(IdRes.message_item_portrait_right);
        alertView = findViewById(IdRes.message_item_alert);
        sendProgress = findViewById(IdRes.message_item_progress);
        nicknameText = findViewById(IdRes.message_item_nickname);
        contentContainer = findViewById(IdRes.message_item_content);
        nameIcon = findViewById(IdRes.message_item_name_icon);
        nameLayout = findViewById(IdRes.message_item_name_layout);
        readReceiptText = (TextView) findView(IdRes.textViewAlreadyRead);
        // The subclass layout must be inflated into the content container before
        // findViews() looks up its views.
        View.inflate(rootView.getContext(), getContentResId(), contentContainer);
        findViews();
    }

    /**
     * Every view passed gets the same width and height, written into its existing params, which
     * must not be null.
     */
    protected void setViewsSize(int width, int height, View... views) {
        ViewGroup.LayoutParams layoutParams;
        for (View view : views) {
            layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected final void bind(Object object) {
        message = (IMMessage) object;

        updateAvatars();
        updateNickname();
        updateTimeDividerHighlight();
        updateTimeDivider();
        updateSendStatus();
        setupClickListeners();
        setupLongClickListeners();
        updateContentLayout();
        updateReceiptHint();
        bindContent();
    }

    // 时间横条的高亮处理
    private void updateTimeDividerHighlight() {
        // Only IMMessageImpl carries a msgId, so other implementations skip this step. An id of 0
        // means no highlight and leaves the divider's visibility as it was.
        if (message instanceof IMMessageImpl) {
            if (MessageListPanel.highlightMessageId == 0) {
                return;
            }
            if (((IMMessageImpl) message).getMsgId() == MessageListPanel.highlightMessageId) {
                timeDivider.setVisibility(View.VISIBLE);
            } else {
                timeDivider.setVisibility(View.GONE);
            }
        }
    }

    private void updateAvatars() {
        // INVISIBLE keeps the opposite avatar's space reserved, so bubbles on both sides line up.
        // GONE, used when avatars are off or the row is centered, removes both avatars from the
        // layout.
        AvatarImageView showAvatar = isReceivedMessage() ? leftAvatar : rightAvatar;
        // 另一侧的头像（应该隐藏）
        ImageView hideAvatar = isReceivedMessage() ? rightAvatar : leftAvatar;

        hideAvatar.setVisibility(View.INVISIBLE);

        if (!shouldShowAvatar()) {
            showAvatar.setVisibility(View.GONE);
            hideAvatar.setVisibility(View.GONE);
            return;
        }

        if (isCenteredMessage()) {
            // 把头像隐藏掉
            showAvatar.setVisibility(View.GONE);
            hideAvatar.setVisibility(View.GONE);
        } else {
            showAvatar.setVisibility(View.VISIBLE);

            // 加载用户头像
            if (isReceivedMessage() && message.getFromAccount() != null
                    && message.getFromAccount().equals(AccountManager.getCurrentAccount())) {
                if (message.getFromAccount().equals(AccountManager.getCurrentAccount())) {
                    showAvatar.setImageResource(DrawableIds.file_trans_icon);
                }
            } else {
                avatarHelper.displayUserAvatar(avatarHelper.getAvatarUrl(message.getFromAccount()), showAvatar);
            }
        }
    }

    // 消息时间
    private void updateTimeDivider() {
        // The adapter decides for each message whether a time is shown. When none is shown, the
        // divider bar is hidden as well, overriding the highlight step.
        if (getMessageListPanel().shouldShowTimeDivider(message)) {
            timeText.setVisibility(View.VISIBLE);
            timeContainer.setVisibility(View.VISIBLE);
            String timeString = TimeFormatter.formatTime(message.getTime(), false);
            timeText.setText(timeString);
        } else {
            timeDivider.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            timeContainer.setVisibility(View.GONE);
        }
    }

    // 消息发送状态
    private void updateSendStatus() {
        // A failed message shows the alert and a sending message shows the progress bar; any other
        // status hides both. Subclasses may change these again in bindContent().
        switch (message.getStatus()) {
            case fail:
                sendProgress.setVisibility(View.GONE);
                alertView.setVisibility(View.VISIBLE);
                break;
            case sending:
                sendProgress.setVisibility(View.VISIBLE);
                alertView.setVisibility(View.GONE);
                break;
            default:
                sendProgress.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Broadcast, tip and notification types, and any message whose status or attachment failed,
     * get no read receipt.
     */
    private boolean isNormalMessage() {
        return message.getMsgType() != MsgTypeEnum.broadcast
                && message.getMsgType() != MsgTypeEnum.tip
                && message.getMsgType() != MsgTypeEnum.notification
                && message.getStatus() != MsgStatusEnum.fail
                && message.getAttachStatus() != AttachStatusEnum.fail;
    }

    private void updateContentLayout() {
        if (shouldShowContent() || isCenteredMessage()) {
            // 消息的内容
            LinearLayout baseContentLayout = (LinearLayout) rootView.findViewById(IdRes.message_item_body);
            // The body row holds the container at index 0 for received messages and index 2 for
            // sent ones. It is moved only when that slot holds another view, which lets a recycled
            // holder switch direction without re-adding the container on every bind.
            int index = isReceivedMessage() ? 0 : 2;
            View view = baseContentLayout.getChildAt(index);
            if (view != contentContainer) {
                baseContentLayout.removeView(contentContainer);
                baseContentLayout.addView(contentContainer, index);
            }
            if (isCenteredMessage()) {
                // 居中显示
                setViewGravity(baseContentLayout, Gravity.CENTER);
            } else if (isReceivedMessage()) {
                setViewGravity(baseContentLayout, Gravity.LEFT);
                // Image, video, location and file types get no bubble background. Every other type
                // gets the left or right bubble from the overridable getters.
                if (message.getMsgType() != MsgTypeEnum.image
                        && message.getMsgType() != MsgTypeEnum.video
                        && message.getMsgType() != MsgTypeEnum.location
                        && message.getMsgType() != MsgTypeEnum.file) {
                    contentContainer.setBackgroundResource(getLeftBubbleBackground());
                }
            } else { // 发送的消息
                setViewGravity(baseContentLayout, Gravity.RIGHT);
                if (message.getMsgType() != MsgTypeEnum.image
                        && message.getMsgType() != MsgTypeEnum.video
                        && message.getMsgType() != MsgTypeEnum.location
                        && message.getMsgType() != MsgTypeEnum.file) {
                    contentContainer.setBackgroundResource(getRightBubbleBackground());
                }
            }
        }
    }

    private void setupClickListeners() {
        // A tap on the alert goes to the panel's message listener. Without that listener, no new
        // handler is installed on the alert.
        if (getMessageListPanel().getMessageClickListener() != null) {
            alertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMessageListPanel().getMessageClickListener().onMessageClick(message);
                }
            });
        }

        // 内容区域点击事件
        contentContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onSingleClick(View v) {
                onContentClick();
            }

            @Override
            protected void onDoubleClick() {

            }
        });

        // 头像点击事件
        if (UiKitHelper.getSessionEventListener() != null) {
            View.OnClickListener avatarListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiKitHelper.getSessionEventListener().onAvatarClicked(context, message);
                }
            };
            leftAvatar.setOnClickListener(avatarListener);
            rightAvatar.setOnClickListener(avatarListener);
        }
    }

    private void setupLongClickListeners() {
        // 内容区域长按事件
        contentLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // It returns false, leaving the long click unhandled, when the subclass consumes
                // it or no listener is set; otherwise the panel listener is called and it returns
                // true.
                if (!isLongClickConsumed() && getMessageListPanel().getMessageClickListener() != null) {
                    getMessageListPanel().getMessageClickListener().onItemLongClick(contentContainer, rootView, message);
                } else {
                    return false;
                }
                return true;
            }
        };
        // 广播式会话的消息内容不响应长按
        if (message.getSessionType() != SessionTypeEnum.Broadcast) {
            contentContainer.setOnLongClickListener(contentLongClickListener);
        }

        // 头像长按事件
        if (UiKitHelper.getSessionEventListener() != null) {
            View.OnLongClickListener avatarListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    UiKitHelper.getSessionEventListener().onAvatarLongClicked(context, message);

                    return true;
                }
            };
            leftAvatar.setOnLongClickListener(avatarListener);
            rightAvatar.setOnLongClickListener(avatarListener);
        }
    }

    private void updateReceiptHint() {
        // Gravity is reset to right on every bind because the incoming-receipt branch sets it to
        // left and the holder may be reused.
        readReceiptText.setGravity(Gravity.RIGHT);
        // With no config, or with receipts disabled, the row falls back to the status-based read
        // receipt.
        if (message.getConfig() == null) {
            updateReadReceipt();
            return;
        }
        if (message.getConfig().enableReceipt) {
            readReceiptText.setVisibility(View.VISIBLE);
            if (message.getDirect() == MsgDirectionEnum.Out) {
                if (message.getSessionType() == SessionTypeEnum.P2P) {
                    readReceiptText.setText(context.getResources().getString(StringResources.receipt_hint));
                } else {
                    String s = context.getResources().getString(StringResources.receipt_hint_team);
                    SpannableString sp = new SpannableString(s);
                    // The fixed offsets colour characters 0–7 gray and 7–13 blue, with 7–13 also
                    // clickable. The resource string therefore needs at least 13 characters, or
                    // setSpan throws IndexOutOfBoundsException.
                    sp.setSpan(new ForegroundColorSpan(Color.BLUE), 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.color_divide_time_gray)),
                            0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // The empty updateDrawState keeps the span from applying the default link
                    // colour and underline, so the ForegroundColorSpan colours show instead.
                    ClickableSpan clickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            String url = AppCache.getInstance().getReceiptUrl();
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }

                            // A URL containing both ? and = is treated as already having a query
                            // and gets & parameters; otherwise ? starts the query. For example,
                            // page?a=1 becomes page?a=1&username=..., and page becomes
                            // page?username=....
                            if (url.contains("?") && url.contains("=")) {
                                url += "&username=";
                            } else {
                                url += "?username=";
                            }
                            url += SDKGlobal.currAccount() + "&roomId=" + message.getSessionId()
                                    + "&receiptId=" + message.getUuid()
                                    + "&recType=normal";
                            WebNimViewActivity.start(context, "回执统计", url);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                        }
                    };
                    sp.setSpan(clickSpan, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
                    readReceiptText.setMovementMethod(LinkMovementMethod.getInstance());
                    readReceiptText.setText(sp);
                }
            } else {
                readReceiptText.setGravity(Gravity.LEFT);
                String s = "阅读该消息后，请点击确定";
                SpannableString sp = new SpannableString(s);
                // On this 12-character string, 0–10 is gray and 10–12 blue, and the clickable
                // range covers 0–11, so it leaves out the last character.
                sp.setSpan(new ForegroundColorSpan(Color.BLUE), 10, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.color_divide_time_gray)),
                        0, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ClickableSpan cs = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The tap only marks the message as pending in the shared holder; this row
                        // is not redrawn here.
                        PendingSessionHolder.getInstance().markPending(message);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }
                };
                sp.setSpan(cs, 0, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                readReceiptText.setMovementMethod(LinkMovementMethod.getInstance());
                readReceiptText.setText(sp);
            }
        } else {
            updateReadReceipt();
        }
    }

    private void updateReadReceipt() {
        if (!isNormalMessage() || message.getStatus() == MsgStatusEnum.fail
                || message.getAttachStatus() == AttachStatusEnum.fail) {
            readReceiptText.setVisibility(View.GONE);
            return;
        }

        if (message.getDirect() == MsgDirectionEnum.Out) {
            if (message.getSessionType() == SessionTypeEnum.P2P) {
                // A read count of exactly 1 shows the read text in gray. Any other value,
                // including 0, shows the unread text in blue.
                if (MessageReceiptCache.get().getMsgReadNum(message.getSessionId(), message.getTime()) == 1) {
                    readReceiptText.setText("已读");
                    readReceiptText.setTextColor(context.getResources().getColor(ColorRes.color_divide_time_gray));
                } else {
                    readReceiptText.setText("未读");
                    readReceiptText.setTextColor(context.getResources().getColor(ColorRes.color_blue_0888ff));
                }
            } else if (message.getSessionType() == SessionTypeEnum.Team) {
                // The team returned by getTeamById is dereferenced directly, so the session's team
                // must already be in the cache.
                TeamTypeEnum teamTypeEnum = TeamDataCache.getInstance().getTeamById(message.getSessionId()).getType();
                int unRead = MessageReceiptCache.get().getMsgUnReadNum(message.getSessionId(), message.getTime());
                // Zero or fewer unread members shows "all read" and drops any tap handler.
                if (unRead <= 0) {
                    readReceiptText.setText("全部已读");
                    readReceiptText.setTextColor(context.getResources().getColor(ColorRes.color_divide_time_gray));
                    readReceiptText.setOnClickListener(null);
                } else {
                    readReceiptText.setTextColor(context.getResources().getColor(ColorRes.color_blue_0888ff));
                    // Customer and Train teams show no count, though the text stays blue and
                    // clickable. Other teams show the count, e.g. 3 unread gives "3人未读".
                    if (teamTypeEnum == TeamTypeEnum.Customer || teamTypeEnum == TeamTypeEnum.Train) {
                        readReceiptText.setText("");
                    } else {
                        readReceiptText.setText(unRead + "人未读");
                    }
                    readReceiptText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = AppCache.getInstance().getRecipientListUrl();
                            // The same query-joining rule as the receipt-statistics link applies
                            // here, and this URL also carries the stored access token.
                            if (url.contains("?") && url.contains("=")) {
                                url += "&username=";
                            } else {
                                url += "?username=";
                            }
                            url += SDKGlobal.currAccount() + "&sessionId=" + message.getSessionId()
                                    + "&msgUUID=" + message.getUuid() + "&sessionType="
                                    + message.getSessionType().getValue()
                                    + "&msgTime=" + message.getTime()
                                    + "&token=" + SDKSharedPreferences.getInstance().getAccessToken();
                            WebNimViewActivity.start(context, "消息接收人列表", url);
                        }
                    });
                }
            }
            readReceiptText.setVisibility(View.VISIBLE);
        } else {
            // Received messages never show a read receipt in this path.
            readReceiptText.setVisibility(View.GONE);
        }
    }
}
