/*
 * Base class for packet decoders. Whoever decodes a packet must call setHead before getCid,
 * getResCode or isSuccess: those read the head and throw while it is null. The request is attached
 * separately and stays null until setRequest runs.
 */
package com.ixtero.android.biz.response;

import com.ixtero.android.link.protocol.PacketHead;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.session.request.BaseRequest;

/**
 * A decoded link packet. The head is set before unmarshel reads the body; a reply also knows the
 * request it answers.
 */
public abstract class Response {

    protected PacketHead head;

    private BaseRequest request;

    public Response() {
    }

    /**
     * Reads the body. A response that wraps another packet returns that packet, else null.
     */
    public abstract RecvPacket unmarshel(RecvPacket packet);

    public void setHead(PacketHead head) {
        this.head = head;
    }

    public PacketHead getHead() {
        return head;
    }

    public int getCid() {
        return head.getCid();
    }

    public int getResCode() {
        return head.getResCode();
    }

    /**
     * Only result code 200 counts as success; any other code, including other 2xx values, is a
     * failure.
     */
    public boolean isSuccess() {
        return head.getResCode() == 200;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public void setRequest(BaseRequest request) {
        this.request = request;
    }

    protected boolean admitted() {
        return false;
    }
}
