/*
 * Binds one system message into a list row: sender avatar and display name, text and formatted
 * time. Agree and reject buttons show only for a team application that has no handling result yet.
 * Once a result is stored in the message's local extension under KEY_RESULT, the buttons hide and
 * that text shows instead. Clicks go to the listener given to setListener, together with the
 * message bound at the moment of the click.
 */
package com.teldadex.shanghui.notification;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.sdk.uikit.support.adapter.BaseViewHolder;
import com.teldadex.sdk.uikit.support.util.sys.TimeFormatter;
import com.teldadex.shanghui.R;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * 系统消息条目：发送者、内容和时间；入群申请未处理时显示同意/拒绝，处理后显示结果
 */
public class SystemMessageViewHolder extends BaseViewHolder {

    /**
     * Key of the local extension that holds the text of how the application was handled.
     */
    public static final String KEY_RESULT = "result";

    private HeadImageView headImageView;
    private TextView fromAccountText;
    private TextView contentText;
    private TextView timeText;
    private Button agreeButton;
    private Button rejectButton;
    private TextView operatorResultText;

    /**
     * Replaced on every bind; the click lambdas read this field, so a reused row always reports
     * the message it currently shows.
     */
    private IMMessage message;
    private SystemMessageListener listener;

    public interface SystemMessageListener {
        void onAgree(IMMessage message);

        void onReject(IMMessage message);
    }

    public void setListener(SystemMessageListener listener) {
        this.listener = listener;
    }

    /**
     * A team application: its remote extension says type "teamApply".
     */
    public static boolean isTeamApply(IMMessage message) {
        Map<String, Object> extension = message.getRemoteExtension();
        // A null remote extension, or a type that is missing or different, counts as not an
        // application.
        return extension != null && "teamApply".equals(extension.get("type"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_message_item;
    }

    @Override
    protected void initViews() {
        headImageView = (HeadImageView) findView(R.id.from_account_head_image);
        fromAccountText = (TextView) findView(R.id.from_account_text);
        contentText = (TextView) findView(R.id.content_text);
        timeText = (TextView) findView(R.id.notification_time);
        agreeButton = (Button) findView(R.id.agree);
        rejectButton = (Button) findView(R.id.reject);
        operatorResultText = (TextView) findView(R.id.operator_result);
        // Without a listener a tap does nothing.
        agreeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAgree(message);
            }
        });
        rejectButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onReject(message);
            }
        });
    }

    @Override
    protected void bind(Object item) {
        message = (IMMessage) item;
        headImageView.loadAvatar(message.getFromAccount());
        fromAccountText.setText(UcUserInfoCache.getInstance().getUserDisplayName(message.getFromAccount()));
        contentText.setText(message.getContent());
        timeText.setText(TimeFormatter.formatTime(message.getTime(), false));
        Map<String, Object> local = message.getLocalExtension();
        // A missing local extension is treated like a missing result.
        Object result = local == null ? null : local.get(KEY_RESULT);
        // Example: a team application with a stored result gives pending false, so both buttons
        // hide and the result text shows; the same application with no result shows the buttons
        // and hides the text.
        boolean pending = isTeamApply(message) && result == null;
        agreeButton.setVisibility(pending ? View.VISIBLE : View.GONE);
        rejectButton.setVisibility(pending ? View.VISIBLE : View.GONE);
        // The result text shows for any message carrying a result, not only for team applications.
        operatorResultText.setVisibility(result != null ? View.VISIBLE : View.GONE);
        operatorResultText.setText(result == null ? "" : result.toString());
    }
}
