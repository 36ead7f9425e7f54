/*
 * Decodes a field-update model into a new NoDisturbSettings object, then reads a trailing long
 * time tag.
 */
package com.ixtero.android.biz.response.profile;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.session.NoDisturbSettings;

@ResponseMapping(cids = {"7"}, sid = 4)
public class UserSettingResponse extends Response {

    private NoDisturbSettings settings;

    private long timeTag;

    public final NoDisturbSettings getSettings() {
        return settings;
    }

    public final long getTimeTag() {
        return timeTag;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        settings = new NoDisturbSettings();
        FieldUpdateModel tempData = PropertyMapCodec.readModel(packet);
        // A value of 1 under property 2 turns the setting on; any other value, such as 0 or 2,
        // leaves it off.
        settings.setOpen(1 == tempData.getInt(2));
        // Properties 3 to 6 hold the start hour, start minute, end hour and end minute in that
        // order; for example, 22, 0, 7 and 30 set a span from 22:00 to 7:30.
        settings.setStartHour(tempData.getInt(3));
        settings.setStartMinute(tempData.getInt(4));
        settings.setEndHour(tempData.getInt(5));
        settings.setEndMinute(tempData.getInt(6));
        // Read after the model, since the time tag follows the model's bytes in the packet.
        timeTag = packet.getLong();
        return null;
    }
}
