package com.teldadex.shanghui.home;

import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.SystemMessageService;

/**
 * 待办数：未读的系统消息（好友、群验证等）。
 */
public class TodoCountFetcher {

    public interface TodoCountListener {
        void onTodoCountChanged(int count);
    }

    private TodoCountListener listener;

    public void setListener(TodoCountListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the count from the local store and hands it to the listener at once.
     */
    public void requestTodoCount() {
        int count = UcSTARSDKClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        if (listener != null) {
            listener.onTodoCountChanged(count);
        }
    }
}
