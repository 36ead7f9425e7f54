/*
 * One friend row held in memory. It can be built from a server field model, from a contact-group
 * user, or from a cursor row. FriendCache writes its values back through the package-private
 * getters, and code outside this package sees only the Friend interface.
 */
package com.ixtero.android.friend;

import android.database.Cursor;
import android.text.TextUtils;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.retrofitnetwork.entity.UserProto;
import com.ixtero.android.sdk.friend.constant.FriendRelationship;
import com.ixtero.android.sdk.friend.model.Friend;

/**
 * A friend entry as kept in the friend table, whose flag column holds the type. Field-model tags:
 * 4 account, 8 alias, 9 type (1 friend, 0 removed), 11 extension JSON, 12 bits, 13 create time,
 * 14 update time.
 */
public class FriendInfo implements Friend {

    /** The friend table's columns in the order of {@link #fromCursor}. */
    static final String COLUMNS = "account,flag,alias,bits,extension,create_time,update_time";

    private String account;

    private String alias;

    /**
     * Starts at 1, so an entry built without a type (a field model with no tag 9) counts as a
     * friend.
     */
    private int type = 1;

    private String extension;

    private long bits;

    private long createTime;

    private long updateTime;

    public static FriendInfo fromProto(FieldUpdateModel fields) {
        FriendInfo friend = new FriendInfo();
        friend.account = fields.get(4);
        friend.alias = fields.get(8);
        // Tag 9 is read only when it is present, so the default type of 1 survives when the tag is
        // missing.
        if (fields.has(9)) {
            friend.type = fields.getInteger(9);
        }
        friend.extension = fields.get(11);
        friend.bits = fields.getLong(12);
        friend.createTime = fields.getLong(13);
        friend.updateTime = fields.getLong(14);
        return friend;
    }

    /**
     * An entry of the contact group: the user's type is the entry's type, up its update time.
     */
    public static FriendInfo fromUser(UserProto.User user) {
        FriendInfo friend = new FriendInfo();
        friend.account = user.getUsername();
        friend.type = user.getType();
        friend.bits = user.getBits();
        // An empty extension leaves the field null, so saveFriends' COALESCE keeps the stored
        // extension. alias stays null and createTime stays 0 here, so those stored values are kept
        // in the same way.
        if (!TextUtils.isEmpty(user.getExtension())) {
            friend.extension = user.getExtension();
        }
        try {
            // "up" is a decimal string. Example: "1690000000000" becomes that long, while "" or
            // "abc" both give 0.
            friend.updateTime = TextUtils.isEmpty(user.getUp()) ? 0 : Long.parseLong(user.getUp());
        } catch (NumberFormatException e) {
            friend.updateTime = 0;
        }
        return friend;
    }

    /**
     * A row read with {@link #COLUMNS}.
     */
    static FriendInfo fromCursor(Cursor c) {
        FriendInfo friend = new FriendInfo();
        // Indexes 0 to 6 follow the order of COLUMNS: account, flag, alias, bits, extension,
        // create_time, update_time.
        friend.account = c.getString(0);
        friend.type = c.getInt(1);
        friend.alias = c.getString(2);
        friend.bits = c.getLong(3);
        friend.extension = c.getString(4);
        friend.createTime = c.getLong(5);
        friend.updateTime = c.getLong(6);
        return friend;
    }

    public String getAccount() {
        return account;
    }

    String getAlias() {
        return alias;
    }

    /**
     * 1 friend, 0 removed.
     */
    public Integer getType() {
        return type;
    }

    /**
     * Only type 0 maps to NOT_FRIEND; every other value, such as 2, counts as FRIEND.
     */
    public FriendRelationship getRelationship() {
        return type == 0 ? FriendRelationship.NOT_FRIEND : FriendRelationship.FRIEND;
    }

    String getExtension() {
        return extension;
    }

    long getBits() {
        return bits;
    }

    long getCreateTime() {
        return createTime;
    }

    long getUpdateTime() {
        return updateTime;
    }
}
