/*
 * Declares six listener hooks, each pairing an Observer with a register flag. Four deliver a
 * CooperateNotifiction for invite or transfer apply and reply events, while the note and score
 * hooks deliver a plain String.
 */
package com.ixtero.android.sdk.serviceonline;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.serviceonline.model.CooperateNotifiction;

@Api
public interface ServiceOnlineServiceObserve {
    void observeInviteAgentApply(Observer<CooperateNotifiction> observer, boolean register);

    void observeInviteAgentReply(Observer<CooperateNotifiction> observer, boolean register);

    void observeNoteSave(Observer<String> observer, boolean register);

    void observeScoreSave(Observer<String> observer, boolean register);

    void observeTransferAgentApply(Observer<CooperateNotifiction> observer, boolean register);

    void observeTransferAgentReply(Observer<CooperateNotifiction> observer, boolean register);
}
