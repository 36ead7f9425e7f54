/*
 * Empties the customer-service group cache when the account reaches UNLOGIN, so type-10 rows stay
 * absent until the queue list is fetched again. init only builds the observer; setup registers the
 * observer that init built, so init has to run first.
 */
package com.teldadex.sdk.uikit.contact.data.cache;

import android.content.Context;

import com.teldadex.sdk.uikit.contact.data.provider.ServiceMemberCache;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthServiceObserver;

/**
 * 通讯录数据的启动准备：客服分组按帐号缓存，帐号离线后清空，下次查询时重新拉取。
 * init 建好登录状态的观察者，setup 注册它。
 */
public class ContactHelper {

    private static Observer<StatusCode> statusObserver;

    public static void init(Context context) {
        statusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                if (code == StatusCode.UNLOGIN) {
                    ServiceMemberCache.membersById.clear();
                }
            }
        };
    }

    public static void setup() {
        UcSTARSDKClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
    }
}
