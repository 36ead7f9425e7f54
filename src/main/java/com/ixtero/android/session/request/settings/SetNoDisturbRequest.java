/*
 * Turns a NoDisturbSettings object into the settings body at construction time; marshel then sends
 * that fixed map.
 */
package com.ixtero.android.session.request.settings;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.session.NoDisturbSettings;
import com.ixtero.android.session.request.BaseRequest;

/**
 * Stores the push no-disturb period (sid 4, cid 7; answered by UserSettingResponse). Body: one
 * property map with UserSettingResponse's tags: 2 open (1 on, 0 off), 3 start hour, 4 start
 * minute, 5 end hour, 6 end minute.
 */
public final class SetNoDisturbRequest extends BaseRequest {

    private final FieldUpdateModel props = new FieldUpdateModel();

    public SetNoDisturbRequest(NoDisturbSettings settings) {
        // The values are copied now, so later in-place changes to the shared object from
        // SdkSettings.getNoDisturbSettings do not alter this request. For example, an open period
        // from 22:30 to 07:00 gives {2:1, 3:22, 4:30, 5:7, 6:0}.
        props.put(2, settings.isOpen() ? 1 : 0);
        props.put(3, settings.getStartHour());
        props.put(4, settings.getStartMinute());
        props.put(5, settings.getEndHour());
        props.put(6, settings.getEndMinute());
    }

    @Override
    public byte getSid() {
        return 4;
    }

    @Override
    public byte getCid() {
        return 7;
    }

    @Override
    public SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.put(props);
        return packet;
    }
}
