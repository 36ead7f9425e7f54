/*
 * Renders a file or folder message as an icon, a name, and either a status line or a progress bar.
 * On click it decides whether to preview a folder, preview a document online, or open the download
 * screen. bindContent stores the attachment in a field that isNormalMessage and
 * updateContentLayout then read, so the field must be set before either runs. Idle, failed and
 * transferred messages show size plus a download state, while transferring ones show progress from
 * the list panel.
 */
package com.teldadex.shanghui.session.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.util.file.FileCheckUtil;
import com.teldadex.sdk.uikit.common.util.file.FileUtil;
import com.teldadex.sdk.uikit.session.message.BaseMessageViewHolder;
import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.file.FileIconHelper;
import com.teldadex.shanghui.session.activity.FileDownloadActivity;
import com.teldadex.shanghui.session.activity.FileOnlinePreviewActivity;
import com.teldadex.shanghui.session.activity.FolderOnlinePreviewActivity;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;

/**
 * Description : 文件类型消息
 */
public class FileMessageViewHolder extends BaseMessageViewHolder {

    private ImageView iconView;
    private TextView nameView;
    private TextView statusView;
    private ProgressBar progressView;
    /**
     * Set at the start of each bindContent; the helper methods read this field rather than the
     * message.
     */
    private FileAttachment attachment;

    // 设置文件图标和文件名
    private void isNormalMessage() {
        // Folders get the folder icon; files get an icon chosen from the display name.
        int resId = attachment.isFolder() ? FileIconHelper.getFolderIcon() : FileIconHelper
                .getDetailIcon(attachment.getDisplayName());
        iconView.setImageResource(resId);
        nameView.setText(attachment.getDisplayName());
    }

    /**
     * 更新内容布局（未下载 or 已下载）
     */
    private void updateContentLayout() {
        // Folders show neither size nor progress.
        if (attachment != null && attachment.isFolder()) {
            statusView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            StringBuilder statusStr = new StringBuilder();
            // The size is formatted first, then two spaces separate it from the download state.
            statusStr.append(FileUtil.formatFileSize(attachment.getSize()));
            statusStr.append("  ");

            // Only received messages get a downloaded or not-downloaded label, based on whether a
            // file exists at the save path; sent messages show the size alone.
            if (message.getDirect() == MsgDirectionEnum.In) {
                // 已接收消息
                if (FileCheckUtil.isFileExists(attachment.getPathForSave())) {
                    statusStr.append(context.getString(R.string.file_transfer_state_downloaded));
                } else {
                    statusStr.append(context.getString(R.string.file_transfer_state_undownload));
                }
            }
            statusView.setText(statusStr.toString());
        }
    }

    @Override
    protected void bindContent() {
        attachment = (FileAttachment) message.getAttachment();
        attachment.getPath();
        isNormalMessage();
        // A local path the list panel holds for this message's uuid replaces the attachment's
        // path, so later reads use that path.
        if (!TextUtils.isEmpty(getMessageListPanel().getLocalPath(message.getUuid()))) {
            attachment.setPath(getMessageListPanel().getLocalPath(message.getUuid()));
        }
        AttachStatusEnum status = message.getAttachStatus();
        // def and fail share the transferred layout; a status not listed here leaves the views
        // unchanged.
        switch (status) {
            case def:
            case fail:
                updateContentLayout();
                break;
            case transferred:
                updateContentLayout();
                break;
            case transferring:
                statusView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                // The panel's progress is multiplied by 100 and truncated, so 0.375 becomes 37.
                int progress = (int) (getMessageListPanel().getProgress(message) * 100);
                progressView.setProgress(progress);
                break;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_file;
    }

    @Override
    protected int getLeftBubbleBackground() {
        return R.drawable.nim_message_left_white_bg;
    }

    @Override
    protected int getRightBubbleBackground() {
        return R.drawable.nim_message_right_blue_bg;
    }

    @Override
    protected void findViews() {
        iconView = (ImageView) rootView.findViewById(R.id.message_item_file_icon_image);
        nameView = (TextView) rootView.findViewById(R.id.message_item_file_name_label);
        statusView = (TextView) rootView.findViewById(R.id.message_item_file_status_label);
        progressView = (ProgressBar) rootView.findViewById(R.id.message_item_file_transfer_progress_bar);
    }

    @Override
    protected void onContentClick() {
        // preview url
        String filePreViewUrl = AppCache.getInstance().getFilePreviewUrl();
        LogUtils.a("filePreViewUrl : " + filePreViewUrl);
        // The attachment is read fresh from the message here rather than from the field set in
        // bindContent.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        LogUtils.a("fileAttachment path : " + attachment.getPath());
        UcUserInfoCache.getInstance().requestUserInfo(SDKGlobal.currAccount());

        if (attachment.isFolder()) {
            LogUtils.a("文件夹预览");
            String token = SDKSharedPreferences.getInstance().getAccessToken();
            // Without a stored access token, folder browsing is refused with a warning.
            if (token == null) {
                ToastHelper.showWarning("暂不支持文件夹查看和下载");
            } else {
                String fileUrl = AppCache.getInstance().getFolderPreviewUrl();
                // The folder URL is built as the preview base, then the token, then a redirect
                // parameter whose value is the encoded folder list path.
                fileUrl += "?token=" + token;
                fileUrl += "&redirect=";
                // The path carries the current account, the message uuid as uuids, the file name,
                // and a fixed folder scene.
                String str = "/folder/list?username=" + SDKGlobal.currAccount() + "&uuids=" + message.getUuid() + "&name=" + attachment.getFileName() + "&scenes=folder";
                // The folder list path, built from user, message uuid and file name, is URL-encoded
                // before it is appended.
                String encode = com.blankj.utilcode.util.EncodeUtils.urlEncode(str);
                fileUrl += encode;
                FolderOnlinePreviewActivity.start(context, fileUrl, "文件夹预览");
            }
        } else if (FileDownloadActivity.isDocumentFile(attachment.getExtension())) {
            LogUtils.a("文件预览");
            // The message uuid is appended with "&", which joins it to a query already present in
            // the preview URL.
            String previewUrl = filePreViewUrl + "&messageId=" + message.getUuid();
            FileOnlinePreviewActivity.start(context, previewUrl, "文件预览");
        } else {
            LogUtils.a("文件下载");
            // Every other file goes to the download screen together with the whole message.
            FileDownloadActivity.start(context, message);
        }
    }
}
