/*
 * Adds a file-sending entry to the chat input panel. A click opens the file browser. When the
 * browser returns a path under request code 3, the file at that path is wrapped in a file message
 * for the current session's account and session type, and the message is sent.
 */
package com.teldadex.shanghui.session.action;

import android.content.Intent;

import com.teldadex.sdk.uikit.session.actions.BaseAction;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.file.browser.FileBrowserActivity;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.io.File;

public class FileAction extends BaseAction {

    public FileAction() {
        // The icon selector and label string shown for this action in the input panel.
        super(R.drawable.message_plus_file_selector, R.string.input_panel_file);
    }



    @Override
    public void onClick() {

        startFileBrowser();

    }

    /**
     * 调用文件管理器，从文件管理器选择文件
     */
    private void startFileBrowser() {
        FileBrowserActivity.start(getActivity(), makeRequestCode(3));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the file-browser result is handled here; any other request code sends nothing.
        if (requestCode == 3) {//文件
            String path = data.getStringExtra("EXTRA_DATA_PATH");
            File file = new File(path);
            // The file's own name becomes the display name of the message.
            IMMessage message = MessageBuilder.createFileMessage(getAccount(), getSessionType(), file, file.getName());
            sendMessage(message);
        }
    }
}
