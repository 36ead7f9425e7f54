/*
 * Base of every link request: subclasses supply the service id and command id that name the
 * command and build the body in marshel. The optional transaction travels along with the request.
 */
package com.ixtero.android.session.request;

import com.ixtero.android.invocation.InvocationTx;
import com.ixtero.android.net.protocol.packet.SendPacket;

/**
 * A request sent over the link: its service id, command id and body. The transaction, if set,
 * gets the result of the reply.
 */
public abstract class BaseRequest {

    /**
     * Null until setTransaction is called.
     */
    private InvocationTx transaction;

    public abstract byte getSid();

    public abstract byte getCid();

    public abstract SendPacket marshel();

    public void setTransaction(InvocationTx transaction) {
        this.transaction = transaction;
    }

    public InvocationTx getTransaction() {
        return transaction;
    }
}
