package com.teldadex.sdk.uikit.recent;

import android.text.TextUtils;

import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 群消息中的@：被@的成员名字，消息是否@了我，以及在最近联系人上标记被@
 */
public class AitHelper {

    /**
     * Key of the recent contact's extension that holds the uuids of the messages mentioning me.
     */
    public static final String KEY_AIT = "ait";

    /**
     * The name a mention shows: the member's team nick, else the user's display name.
     */
    public static String getAitName(TeamMember member) {
        if (member == null) {
            return "";
        }
        if (!TextUtils.isEmpty(member.getTeamNick())) {
            return member.getTeamNick();
        }
        return UcUserInfoCache.getInstance().getUserDisplayName(member.getAccount());
    }

    /**
     * A team message mentions me when its text holds "@" and my name in the team followed by a
     * space, the form TeamMessageFragment sends.
     */
    public static boolean isAitMessage(IMMessage message) {
        if (message == null || message.getSessionType() != SessionTypeEnum.Team || TextUtils.isEmpty(message.getContent())) {
            return false;
        }
        String name = TeamDataCache.getInstance().getTeamMemberDisplayName(message.getSessionId(), SDKGlobal.currAccount());
        return !TextUtils.isEmpty(name) && message.getContent().contains("@" + name + " ");
    }

    public static void setRecentContactAited(RecentContact recent, Set<IMMessage> aitMessages) {
        Map<String, Object> extension = recent.getExtension();
        if (extension == null || aitMessages == null) {
            return;
        }
        List<String> uuids = new ArrayList<>();
        for (IMMessage message : aitMessages) {
            uuids.add(message.getUuid());
        }
        extension.put(KEY_AIT, uuids);
    }
}
