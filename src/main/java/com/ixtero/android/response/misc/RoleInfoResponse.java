/*
 * Decodes role information and pushes it into shared state while decoding. Values from the first
 * property map go to the RoleManagerUtil singleton and the nickname cache, and an ExtraInfo is
 * built from the same map. A member list and a trailing map are read only if bytes remain, and the
 * trailing map's keys 110 and 111 overwrite two ExtraInfo fields.
 */
package com.ixtero.android.response.misc;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.link.ExtraInfo;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.message.SenderNickCache;
import com.ixtero.android.retrofitnetwork.LogUtil;
import com.ixtero.android.session.OnlineClientInfo;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(sid = 2, cids = {"2"})
public class RoleInfoResponse extends Response {

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public final List<OnlineClientInfo> getMembers() {
        return members;
    }

    // The map is kept so that ExtraInfo.fromProps can read from the same decoded data.
    private FieldUpdateModel props;

    private int level;

    private int type;

    private long uid;

    private ArrayList<OnlineClientInfo> members;

    private ExtraInfo extra;

    private String nickName;

    private String bizRole;

    private String domain;

    private String role;

    @Override
    public final RecvPacket unmarshel(RecvPacket paramRecvPacket) {

        this.props = PropertyMapCodec.readProps(paramRecvPacket);
        // Keys 0 and 2 to 7 are read here, and key 1 is not read.
        this.level = props.getInt(0);
        this.uid = props.getLong(2);
        this.type = props.getInt(3);
        this.nickName = props.getString(4);
        this.bizRole = props.getString(5);
        this.domain = props.getString(6);
        this.role = props.getString(7);

        LogUtil.d("RoleManagerUtil", "bizRole:"+bizRole+"-role:"+role+"-domain:"+domain);
        // The role is set even when empty, but bizRole below is set only when non-empty, so an
        // earlier bizRole survives an empty one.
        RoleManagerUtil.getInstance().setRole(role);
        // The nickname is cached under the current account only when both are non-empty.
        if(!TextUtils.isEmpty(SDKGlobal.currAccount()) && !TextUtils.isEmpty(nickName)){
            SenderNickCache.get().saveNickCache(SDKGlobal.currAccount(),nickName);
        }
        if(!TextUtils.isEmpty(bizRole)){
            RoleManagerUtil.getInstance().setBizRole(bizRole);
        }
        RoleManagerUtil.getInstance().setDomain(domain);
        // extra is built before the optional tail, so the trailing keys 110 and 111 can overwrite
        // its fields.
        extra = ExtraInfo.fromProps(props);

        // Everything after the first map is optional, and its presence is detected only by
        // remaining length.
        if (paramRecvPacket.length() > 0) {
            int i = paramRecvPacket.getLength();
            // With a zero count, members stays null, so getMembers can return null.
            if (i > 0) {
                this.members = new ArrayList<>(i);
                for (int j = 0; j < i; j++) {
                    FieldUpdateModel memberProps = PropertyMapCodec.readProps(paramRecvPacket);
                    this.members.add(OnlineClientInfo.fromProto(memberProps));
                }
            }
            // The trailing map is read only if bytes are still left after the member list.
            if (paramRecvPacket.length() > 0) {
                FieldUpdateModel trailingProps = PropertyMapCodec.readProps(paramRecvPacket);
                this.extra.setField110(trailingProps.getInt(110));
                this.extra.setField111(trailingProps.getInt(111));
            }
        }
        return null;
    }
}
