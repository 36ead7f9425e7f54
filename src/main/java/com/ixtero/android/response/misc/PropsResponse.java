/*
 * Keeps the reply's whole property map without picking out any keys, so callers read what they
 * need from getProps.
 */
package com.ixtero.android.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;

@ResponseMapping(cids = {"11"}, sid = 2)
public class PropsResponse extends Response {
    public FieldUpdateModel getProps() {
        return this.props;
    }

    // unmarshel also stores through this setter, so a later call replaces the map callers see.
    public void setProps(FieldUpdateModel props) {
        this.props = props;
    }

    @Override
    public RecvPacket unmarshel(RecvPacket packet) {
        setProps(PropertyMapCodec.readProps(packet));
        return null;
    }

    private FieldUpdateModel props;
}
