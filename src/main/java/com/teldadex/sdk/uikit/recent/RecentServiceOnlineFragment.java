package com.teldadex.sdk.uikit.recent;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

/**
 * 客服工作台的会话列表：只显示在线客服会话
 */
public class RecentServiceOnlineFragment extends RecentContactsFragment {

    @Override
    protected boolean accept(RecentContact recent) {
        return recent.getSessionType() == SessionTypeEnum.ServiceOnline;
    }
}
