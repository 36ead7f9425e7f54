/*
 * Holds one team member, built either from a server TeamUserProto.TeamUser or from a tuser-table
 * row, and written back through toRow in the COLUMNS order. typeOf and kindOf map the int codes to
 * enums but treat unknown codes differently: an unknown type falls back to Normal, while an
 * unknown kind becomes null and toRow writes that null as 0. The name has no column; getName takes
 * it from the proto when one was sent, otherwise looks it up in UserInfoDao on first call and
 * caches it.
 */
package com.ixtero.android.team;

import android.database.Cursor;

import com.ixtero.android.message.ExtensionCodec;
import com.ixtero.android.retrofitnetwork.entity.TeamUserProto;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.model.TeamMember;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.userinfo.UserInfoDao;

import java.util.Map;

/**
 * A team member as kept in the tuser table. The team nick and the custom info are "" when unset.
 */
public class TeamMemberInfo implements TeamMember {

    /** The tuser table's columns in the order of {@link #fromCursor} and {@link #toRow}. */
    static final String COLUMNS = "tid,account,type,kind_type,nick,bits,valid,mute,join_time,custom";

    private String tid;

    private String account;

    /**
     * Not a table column; stays null until fromProto supplies a non-empty name or getName finds a
     * stored profile.
     */
    private String name;

    private TeamMemberType type = TeamMemberType.Normal;

    /**
     * May be null after an unknown code; toRow then stores 0.
     */
    private MemberKindType kindType;

    private String teamNick = "";

    private long bits;

    private int valid = 1;

    /**
     * Stored as 1 or 0 in the mute column, kept apart from bit 0 of bits, which is the member's
     * own alert switch.
     */
    private boolean mute;

    private long joinTime;

    private String custom = "";

    /**
     * An empty user name leaves name null so that getName can fall back to the stored profile;
     * teamNick and custom are copied as the proto gives them, without the nz guard that fromCursor
     * applies.
     */
    public static TeamMemberInfo fromProto(String tid, TeamUserProto.TeamUser proto) {
        TeamMemberInfo member = new TeamMemberInfo();
        member.tid = tid;
        member.account = proto.getUser().getUsername();
        if (proto.getUser().getName().length() > 0) {
            member.name = proto.getUser().getName();
        }
        member.type = typeOf(proto.getType());
        member.kindType = kindOf(proto.getKindType());
        member.teamNick = proto.getTeamNick();
        member.bits = proto.getBits();
        member.valid = proto.getValid();
        member.joinTime = proto.getJoinTime();
        member.custom = proto.getCustom();
        member.mute = proto.getMute();
        return member;
    }

    /**
     * A row read with {@link #COLUMNS}.
     */
    static TeamMemberInfo fromCursor(Cursor c) {
        // Nick and custom pass through nz, so a NULL column still reads as "" and those fields are
        // never null; mute is true only for the stored value 1, so a stored 2 reads as false.
        TeamMemberInfo member = new TeamMemberInfo();
        member.tid = c.getString(0);
        member.account = c.getString(1);
        member.type = typeOf(c.getInt(2));
        member.kindType = kindOf(c.getInt(3));
        member.teamNick = nz(c.getString(4));
        member.bits = c.getLong(5);
        member.valid = c.getInt(6);
        member.mute = c.getInt(7) == 1;
        member.joinTime = c.getLong(8);
        member.custom = nz(c.getString(9));
        return member;
    }

    /**
     * The values for {@link #COLUMNS}.
     */
    Object[] toRow() {
        // kindType may be null after kindOf met an unknown code, so it is written as 0; mute goes
        // back as 1 or 0 to match fromCursor.
        return new Object[]{tid, account, type.getValue(), kindType != null ? kindType.getValue() : 0,
                teamNick, bits, valid, mute ? 1 : 0, joinTime, custom};
    }

    /**
     * Unknown codes fall back to Normal, which keeps type non-null for toRow.
     */
    private static TeamMemberType typeOf(int value) {
        for (TeamMemberType t : TeamMemberType.values()) {
            if (t.getValue() == value) {
                return t;
            }
        }
        return TeamMemberType.Normal;
    }

    /**
     * Unlike typeOf, an unknown code gives null rather than a default.
     */
    private static MemberKindType kindOf(int value) {
        for (MemberKindType k : MemberKindType.values()) {
            if (k.getValue() == value) {
                return k;
            }
        }
        return null;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    @Override
    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * The member's user name: the one the server sent with the member, else the stored profile's.
     */
    @Override
    public String getName() {
        // Caches the looked-up name in the field so later calls skip the database; when no profile
        // is found, name stays null and the lookup runs again on the next call.
        if (name == null && account != null) {
            IxteRoUserInfo user = UserInfoDao.getUserByAccount(account);
            if (user != null) {
                name = user.getName();
            }
        }
        return name;
    }

    @Override
    public TeamMemberType getType() {
        return type;
    }

    public void setType(TeamMemberType type) {
        // A null argument is replaced by Normal so that toRow can always call getValue.
        this.type = type != null ? type : TeamMemberType.Normal;
    }

    /**
     * The type by its value; an unknown value gives Normal.
     */
    public void setType(int type) {
        this.type = typeOf(type);
    }

    /**
     * The member's kind, or null when the stored value is not a known kind.
     */
    public MemberKindType getKindType() {
        return kindType;
    }

    public void setKindType(MemberKindType kindType) {
        this.kindType = kindType;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }

    /**
     * The member's own settings bits; bit 0 turns off the team's message alerts.
     */
    public long getBits() {
        return bits;
    }

    /**
     * Same as {@link #getBits()}.
     */
    public long getBitConfig() {
        return bits;
    }

    public void setBitConfig(long bits) {
        this.bits = bits;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    @Override
    public boolean isInTeam() {
        // Only the value 1 counts as in the team; any other value means the member is out.
        return valid == 1;
    }

    @Override
    public long getJoinTime() {
        return joinTime;
    }

    /**
     * Whether a manager has muted the member in the team.
     */
    @Override
    public boolean isMute() {
        return mute;
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick == null ? "" : teamNick;
    }

    /**
     * The custom info as JSON text.
     */
    public String getCustom() {
        return custom;
    }

    public void setCustomInfo(String custom) {
        this.custom = nz(custom);
    }

    @Override
    public Map<String, Object> getExtension() {
        // Decodes custom anew on every call, so a change made through setCustomInfo shows up at
        // once and no decoded map is kept.
        return ExtensionCodec.decode(custom);
    }
}
