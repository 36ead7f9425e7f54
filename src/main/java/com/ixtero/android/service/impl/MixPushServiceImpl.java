/*
 * Answers push-setting queries from SdkSettings. Setting the no-disturb window needs a logged-in
 * session: it writes the times into the settings object, then dispatches a SetNoDisturbRequest
 * bound to the current transaction.
 */
package com.ixtero.android.service.impl;

import com.ixtero.android.UIBindInfo;
import com.ixtero.android.invocation.InvocationServiceBase;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.mixpush.MixPushService;
import com.ixtero.android.sdk.settings.model.NoDisturbConfig;
import com.ixtero.android.session.NoDisturbSettings;
import com.ixtero.android.session.RequestDispatcher;
import com.ixtero.android.session.SdkSettings;
import com.ixtero.android.session.request.BaseRequest;
import com.ixtero.android.session.request.settings.SetNoDisturbRequest;

public class MixPushServiceImpl extends InvocationServiceBase implements MixPushService {
    @Override
    public boolean isEnable() {
        return SdkSettings.isEnabled();
    }

    @Override
    public InvocationFuture<Void> enable(boolean enable) {
        return null;
    }

    @Override
    public NoDisturbConfig getPushNoDisturbConfig() {
        return SdkSettings.getNoDisturbSettings();
    }

    @Override
    public boolean isPushNoDisturbConfigExist() {
    	NoDisturbSettings noDisturbSettings = SdkSettings.getNoDisturbSettings();
        // A config counts as existing only when SdkSettings returns one and it reports itself
        // valid.
        return (noDisturbSettings != null) && (noDisturbSettings.isValid());
    }

    @Override
    public InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime, String endTime) {
        // Any status other than LOGINED completes the transaction with result code 1 and leaves
        // the settings unchanged.
        if (UIBindInfo.getStatusCode() != StatusCode.LOGINED) {
            LogWrapper.infoUI("set noDisturbConfig failed, reason: SDK offline");
            getInvocationTx().setResultCode(1).processResult();
            return null;
        }

        NoDisturbSettings noDisturbSettings = SdkSettings.getNoDisturbSettings();
        // The new values are set on the object SdkSettings returns, and that same object is sent
        // in the request.
        noDisturbSettings.setOpen(open);
        noDisturbSettings.setStartTime(startTime);
        noDisturbSettings.setStopTime(endTime);
        
        BaseRequest req = new SetNoDisturbRequest(noDisturbSettings);
        req.setTransaction(getInvocationTx());
        // The request carries the transaction, so the dispatched request completes it.
        RequestDispatcher.getInstance().dispatch(req);
        return null;
    }
}
