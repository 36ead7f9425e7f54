/*
 * Routes message pushes from the response table to MessageCenter. Failed responses are dropped
 * first. A MsgPropsListResponse hands its whole list to onReceived, while a single ItemResponse is
 * dispatched on its cid to onReceived, onReceipt or onRevoked. ProtoResponseFactory binds this
 * handler only to those two classes, and the cast below relies on that.
 */
package com.ixtero.android.response.handler.msg;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.msg.ItemResponse;
import com.ixtero.android.biz.response.msg.MsgPropsListResponse;
import com.ixtero.android.message.MessageCenter;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.response.handler.BaseResponseHandler;

import java.util.Collections;
import java.util.List;

/**
 * Message pushes: 7/2 a new message, 7/6 the messages that arrived while offline, 7/30 a read
 * receipt, 7/101 a revoke.
 */
public final class MessageResponseHandler extends BaseResponseHandler {

    @Override
    public void onResponse(Response response) {
        // Nothing reaches MessageCenter from a failed push, whatever its cid.
        if (!response.isSuccess()) {
            return;
        }
        // This check comes first because everything after it casts to ItemResponse.
        if (response instanceof MsgPropsListResponse) {
            List<FieldUpdateModel> maps = ((MsgPropsListResponse) response).getMsgPropsLst();
            // A null list is skipped. An empty list is still passed on.
            if (maps != null) {
                MessageCenter.onReceived(maps);
            }
            return;
        }
        FieldUpdateModel item = ((ItemResponse) response).getItem();
        // A push without an item body is dropped before the cid is looked at.
        if (item == null) {
            return;
        }
        switch (response.getCid()) {
            case 2:
                // A single new message is wrapped as a one-element list, so it takes the same
                // onReceived path as a batch.
                MessageCenter.onReceived(Collections.singletonList(item));
                break;
            case 30:
                MessageCenter.onReceipt(item);
                break;
            case 101:
                MessageCenter.onRevoked(item);
                break;
            // Any other cid arriving as an ItemResponse is ignored.
            default:
                break;
        }
    }
}
