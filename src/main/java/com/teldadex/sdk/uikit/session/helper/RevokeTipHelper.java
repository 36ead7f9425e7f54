/*
 * Writes a local tip message to a conversation when a message is revoked, via a lazily created
 * singleton. saveRevokeTip builds a tip in the same session that takes the revoked message's uuid.
 * It names the sender as the team member's display name, "对方" or "你", and marks the tip successful
 * with the unread-count flag disabled. For text messages it keeps the original text in a local
 * extension, then stores the tip locally at the revoked message's time.
 */
package com.teldadex.sdk.uikit.session.helper;

import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomMessageConfig;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息撤回提示类
 */

public class RevokeTipHelper {

    /**
     * ****************************** 单例 **************************************
     */
    public static RevokeTipHelper getInstance() {
        // The holder class is initialised only on the first call, and the JVM creates INSTANCE
        // once.
        return InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {
        static final RevokeTipHelper INSTANCE = new RevokeTipHelper();
    }
    /**
     * ****************************** 撤回 **************************************
     */

    /**
     * 保存一条本地撤回提示消息
     */
    public void saveRevokeTip(IMMessage item) {
        if (item == null) {
            return;
        }
        // The builder's result is cast to IMMessageImpl on the next line, so it must be that type.
        IMMessage tipMessage = MessageBuilder.createTipMessage(item.getSessionId(), item.getSessionType());
        ((IMMessageImpl) tipMessage).setUuid(item.getUuid());//uuid自传递
        // Stays empty for session types other than Team, P2P and ServiceOnline, so the content is
        // then just "撤回了一条消息".
        String revokeAccount = "";
        if (item.getSessionType() == SessionTypeEnum.Team) {
            // In a team the sender's member display name is read from TeamDataCache for this
            // session.
            revokeAccount = TeamDataCache.getInstance().getTeamMemberDisplayName(item.getSessionId(), item.getFromAccount());
        } else if (item.getSessionType() == SessionTypeEnum.P2P) {
            // P2P and ServiceOnline use the same rule: "你" when the sender is the logged-in
            // account, "对方" otherwise.
            if (!item.getFromAccount().equals(AccountManager.getAccount())) {
                revokeAccount = "对方";
            } else {
                revokeAccount = "你";
            }
        } else if (item.getSessionType() == SessionTypeEnum.ServiceOnline) {
            if (!item.getFromAccount().equals(AccountManager.getAccount())) {
                revokeAccount = "对方";
            } else {
                revokeAccount = "你";
            }
        }
        tipMessage.setContent(revokeAccount + "撤回了一条消息");
        tipMessage.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        tipMessage.setConfig(config);

        // Only text messages keep their original content, stored as {"type": "text", "value":
        // <content>} in the tip's local extension.
        if (item.getMsgType() == MsgTypeEnum.text) {
            Map<String, Object> content = new HashMap<>();
            content.put("type", "text");
            content.put("value", item.getContent());
            tipMessage.setLocalExtension(content);
        }
        // The tip takes the revoked message's time, not the current time.
        UcSTARSDKClient.getService(MsgService.class).saveMessageToLocalEx(tipMessage, true, item.getTime());
    }
}
