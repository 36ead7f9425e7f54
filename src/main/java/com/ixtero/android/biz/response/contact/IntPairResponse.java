/*
 * Decodes a reply body made of two ints and exposes them through two getters.
 */
package com.ixtero.android.biz.response.contact;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"5"}, sid = 2)
public class IntPairResponse extends Response {

    private int firstValue;

    private int secondValue;

    public final int getSecondValue() {
        return secondValue;
    }

    public final int getFirstValue() {
        return firstValue;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The read order is fixed: the first int in the packet goes to firstValue and the second
        // to secondValue, so swapping these lines would swap what the getters return.
        firstValue = packet.getInt();
        secondValue = packet.getInt();
        return null;
    }
}
