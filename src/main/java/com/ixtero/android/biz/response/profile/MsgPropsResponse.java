/*
 * Decodes a counted list of field-update models, then sorts it in place in ascending order of the
 * long stored under property 7, so getMsgPropsLst returns the sorted list. Collections.sort is
 * stable, so models with equal values keep their packet order.
 */
package com.ixtero.android.biz.response.profile;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@ResponseMapping(cids = {"4", "9"}, sid = 4)
public class MsgPropsResponse extends Response {

    private List<FieldUpdateModel> msgPropsLst;

    public final List<FieldUpdateModel> getMsgPropsLst() {
        return msgPropsLst;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // A count of zero gives an empty list, and sorting an empty list does nothing.
        int length = packet.getLength();
        msgPropsLst = new ArrayList<FieldUpdateModel>(length);
        for (int index = 0; index < length; index++) {
            msgPropsLst.add(PropertyMapCodec.readModel(packet));
        }
        // ascending by the long value of property 7
        Collections.sort(msgPropsLst, new Comparator<FieldUpdateModel>() {

            @Override
            public final int compare(FieldUpdateModel first, FieldUpdateModel second) {
                // Only the sign of the difference is returned: values 5 and 9 give -4, so compare
                // returns -1 and the model holding 5 sorts first.
                long timetag = first.getLong(7) - second.getLong(7);
                return timetag == 0 ? 0 : timetag > 0 ? 1 : -1;
            }
        });
        return null;
    }
}
