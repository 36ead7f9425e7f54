/*
 * Shows a file message's name and icon, and lets the user download the attachment through the SDK
 * message service or open it once it is on the device. The message arrives serialized in the
 * INTENT_EXTRA_DATA extra. onCreate reads it, builds the views, sets the button state and
 * registers two observers, and onDestroy unregisters them. The progress observer updates the
 * progress dialog, and the status observer switches the button to open or back to download when
 * this message's attachment finishes or fails.
 */
package com.teldadex.shanghui.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.widget.dialog.helper.ProgressDialogHelper;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.file.FileIconHelper;
import com.teldadex.shanghui.session.FileOpenHelper;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.model.AttachmentProgress;
import com.ixtero.android.sdk.msg.model.IMMessage;

public class FileDownloadActivity extends UI {

    private TextView fileNameView;

    private ImageView fileIconView;

    private Button downloadButton, previewButton;

    private IMMessage message;

    /**
     * A dot is added in front before suffix matching, so a bare extension also works. For example,
     * "pdf" becomes ".pdf" and matches, and "report.docx" becomes ".report.docx" and matches
     * ".docx". Matching is case-sensitive, so "A.PDF" does not match.
     */
    public static boolean isDocumentFile(String fileName) {
        for (String suffix : documentSuffixes) {
            if (("." + fileName).endsWith(suffix))
                return true;
        }
        return false;
    }

    /**
     * Lower-case extensions with their leading dot, checked in order by isDocumentFile.
     */
    private static String[] documentSuffixes = {
            ".pdf", ".txt", ".doc", ".dot", ".wps", ".wpt", ".docx", ".dotx", ".docm",
            ".dotm", ".rtf", ".xls", ".xlt", ".et", ".xlsx", ".xltx", ".csv", ".xlsm", ".xltm",
            ".ppt", ".pptx", ".pptm", ".ppsx", ".ppsm", ".pps", ".potx", ".potm", ".dpt", ".dps"
    };

    //region UI Operator
    private void startDownload() {
        ProgressDialogHelper.show(this);
        // Progress and completion come back through the observers registered in onCreate, not from
        // this call.
        UcSTARSDKClient.getService(MsgService.class).downloadAttachment(message, false);
    }

    private void initView() {
        fileNameView = (TextView) findView(R.id.file_name);
        downloadButton = (Button) findView(R.id.download_btn);
        previewButton = (Button) findView(R.id.online_preview_btn);
        fileIconView = (ImageView) findView(R.id.file_icon);
        // The label set here is set again by refreshView through showOpenButton or
        // resetDownloadButton.
        downloadButton.setText(isDownloaded(message) ? "打开文件" : "下载");
        downloadButton.setOnClickListener(v -> {
            if (isDownloaded(message)){
                openFile();
            }else {
                startDownload();
            }
        });
        // Preview opens the same local file as the main button; before the download it only shows
        // a toast.
        previewButton.setOnClickListener(v -> {
            if (isDownloaded(message)) openFile();
            else ToastHelper.showText("文件未下载 请先下载！");
        });
    }

    private void resetDownloadButton() {
        downloadButton.setText("下载");
        downloadButton.setEnabled(true);
        downloadButton.setBackgroundResource(R.drawable.nim_team_create_btn_selector);
    }

    private void showOpenButton() {
        downloadButton.setText("打开文件");
    }

    //endregion

    private void readIntentMessage() {
        this.message = (IMMessage) getIntent().getSerializableExtra("INTENT_EXTRA_DATA");
    }

    private void openFile() {
        // The cast requires a FileAttachment; any other attachment type throws ClassCastException.
        FileOpenHelper.openFile(this, ((FileAttachment) message.getAttachment()).getPathForSave());
    }

    private void refreshView() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        // Name and icon are filled only when an attachment exists, and FileIconHelper picks the
        // icon from the display name.
        if (attachment != null) {
            fileNameView.setText(attachment.getDisplayName());
            int resId = FileIconHelper.getDetailIcon(attachment.getDisplayName());
            fileIconView.setImageResource(resId);
        }

        if (isDownloaded(message)) {
            showOpenButton();
        } else {
            resetDownloadButton();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_download_activity);
        readIntentMessage();
        initView();
        refreshView();
        // Must be paired with register(false) in onDestroy so the SDK stops calling into the
        // finished activity.
        register(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        register(false);
    }

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_EXTRA_DATA", message);
        intent.setClass(context, FileDownloadActivity.class);
        context.startActivity(intent);
    }

    private boolean isDownloaded(IMMessage message) {
        // A non-empty local path counts as downloaded; a null or empty path counts as not
        // downloaded.
        return !TextUtils.isEmpty(((FileAttachment) message.getAttachment()).getPath());
    }

    private void register(boolean register) {
        // One flag adds or removes both observers, so they are always registered and unregistered
        // together.
        UcSTARSDKClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, register);
        UcSTARSDKClient.getService(MsgServiceObserve.class).observeAttachmentProgress(progressObserver, register);
    }

    Observer<AttachmentProgress> progressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress progress) {
            // The fraction times 100 gives the percent: 250 of 1000 bytes gives 0.25, so 25 is
            // shown. Events are not filtered by message here.
            float value = (float) progress.getTransferred() / (float) progress.getTotal();
            ProgressDialogHelper.updateProgress((int) (value * 100));
        }
    };

    private Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // Events for other messages, or events that arrive after the activity has closed, are
            // ignored.
            if (message.isTheSame(FileDownloadActivity.this.message) && !isActivityClosed()) {
                // Success needs both the transferred status and a filled path. A fail status
                // closes the dialog and restores the download button, and any other status changes
                // nothing.
                if (message.getAttachStatus() == AttachStatusEnum.transferred && isDownloaded(message)) {
                    ProgressDialogHelper.dismiss();
                    showOpenButton();
                } else if (message.getAttachStatus() == AttachStatusEnum.fail) {
                    ProgressDialogHelper.dismiss();
                    ToastHelper.showText("download failed");
                    resetDownloadButton();
                }
            }
        }
    };
}
