/*
 * Builds the text shown for a notification message. A message with a NotificationAttachment gets a
 * sentence naming the member who made the change and the members affected. Any other message falls
 * back to its own content. All names are team display names looked up in TeamDataCache for the
 * given session id.
 */
package com.teldadex.sdk.uikit.session.helper;

import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.ixtero.android.sdk.msg.attachment.NotificationAttachment;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.team.model.MemberChangeAttachment;

import java.util.List;

/**
 * 通知消息的显示文字
 */
public class MsgHelper {

    /**
     * A notification message without a notification attachment shows its content.
     */
    public static String getNotificationText(IMMessage message, String sessionId) {
        if (message.getAttachment() instanceof NotificationAttachment) {
            return getNotificationContent(sessionId, message.getFromAccount(), (NotificationAttachment) message.getAttachment());
        }
        return message.getContent();
    }

    /**
     * Names are team display names in the session: "甲 变更了群成员：乙、丙" for a member change.
     */
    public static String getNotificationContent(String sessionId, String fromAccount, NotificationAttachment attachment) {
        String from = TeamDataCache.getInstance().getTeamMemberDisplayName(sessionId, fromAccount);
        // Only a MemberChangeAttachment supplies targets. Any other notification kind, or a change
        // with no targets, gives the generic placeholder instead of a sentence.
        List<String> targets = attachment instanceof MemberChangeAttachment ? ((MemberChangeAttachment) attachment).getTargets() : null;
        if (targets == null || targets.isEmpty()) {
            return "[通知消息]";
        }
        StringBuilder names = new StringBuilder();
        for (String account : targets) {
            // The separator goes before every name except the first, so targets a and b give their
            // two display names joined by one 、.
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(TeamDataCache.getInstance().getTeamMemberDisplayName(sessionId, account));
        }
        return from + " 变更了群成员：" + names;
    }
}
