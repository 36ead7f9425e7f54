// Part of the server replacement (stubs/server): one entry of an account's friend list.
package server;

/**
 * A friend entry as the owner sees it. A removed friend stays in the list with type 0, so a client
 * syncing the list learns of the removal. The owner's black-list and message-notify settings for
 * the other account live here too; an entry made only for them was never a friend (createTime 0)
 * and stays out of the friend lists.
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
    /** Whether the owner black-listed the other account. */
    public boolean black;
    /** Whether the owner is notified of the other account's messages. */
    public boolean notify = true;

    public boolean isFriend() {
        return type == TYPE_FRIEND;
    }

    /** Whether the two were friends at some time (the entry belongs in the friend lists). */
    public boolean wasFriend() {
        return createTime > 0;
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
        f.black = black;
        f.notify = notify;
        return f;
    }
}
