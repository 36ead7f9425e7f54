/*
 * Holds the extra parts of a login reply: the property map is kept as given, and the trailing
 * fields 110 and 111 are set one by one.
 */
package com.ixtero.android.link;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;

/**
 * What the login reply carries beyond the role: its property map and the fields 110 and 111 of
 * the optional trailing map.
 */
public final class ExtraInfo {

    private FieldUpdateModel props;

    /**
     * Remains 0 when the reply carries no trailing map.
     */
    private int field110;

    private int field111;

    public static ExtraInfo fromProps(FieldUpdateModel props) {
        ExtraInfo info = new ExtraInfo();
        info.props = props;
        return info;
    }

    public void setField110(int field110) {
        this.field110 = field110;
    }

    public void setField111(int field111) {
        this.field111 = field111;
    }
}
