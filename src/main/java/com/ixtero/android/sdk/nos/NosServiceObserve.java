/*
 * Declares listener hooks for transfers: each takes an Observer and a register flag, one for
 * progress updates and one for status changes.
 */
package com.ixtero.android.sdk.nos;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.nos.model.NosTransferInfo;
import com.ixtero.android.sdk.nos.model.NosTransferProgress;

@Api
public interface NosServiceObserve {
   void observeNosTransferProgress(Observer<NosTransferProgress> observer, boolean register);

   void observeNosTransferStatus(Observer<NosTransferInfo> observer, boolean register);
}
