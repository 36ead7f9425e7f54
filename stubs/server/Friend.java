// Part of the server replacement (stubs/server): one entry of an account's friend list.
package server;

/**
 * A friend entry as the owner sees it. A removed friend stays in the list with type 0, so a client
 * syncing the list learns of the removal.
 */
public final class Friend {

    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_REMOVED = 0;

    public String account;
    public String alias = "";
    public int type = TYPE_FRIEND;
    public long bits;
    /** Extension fields as a JSON object text. */
    public String extension = "";
    public long createTime;
    public long updateTime;

    public boolean isFriend() {
        return type == TYPE_FRIEND;
    }

    public Friend copy() {
        Friend f = new Friend();
        f.account = account;
        f.alias = alias;
        f.type = type;
        f.bits = bits;
        f.extension = extension;
        f.createTime = createTime;
        f.updateTime = updateTime;
        return f;
    }
}
