/*
 * Holds one team in three interchangeable shapes and converts among them: fromProto reads a server
 * TeamProto.Team, fromFields reads a tagged FieldUpdateModel, fromCursor reads a team-table row,
 * and toRow writes the values back in the same column order. The getters serve the Team interface
 * and turn the stored int codes into enum values by scanning each enum's constants. validFlag and
 * memberFlag both start at 1, so a source that leaves them out yields a team that isMyTeam counts
 * as mine. The mute flag has no column of its own: fromCursor takes it from the member bits that
 * must follow the team columns.
 */
package com.ixtero.android.team;

import android.database.Cursor;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.retrofitnetwork.entity.TeamProto;
import com.ixtero.android.sdk.team.constant.TeamBeInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.constant.TeamUpdateModeEnum;
import com.ixtero.android.sdk.team.constant.VerifyTypeEnum;
import com.ixtero.android.sdk.team.model.Team;

import java.util.Map;

/**
 * A team as kept in the team table. Field-model tags: 1 id, 3 name, 4 type, 5 creator, 6 valid
 * flag, 7 member count, 8 member time, 10 create time, 12 config bits, 14 introduce,
 * 15 announcement, 16 verify type, 18 extension, 19 server extension, 20 icon, 21 be-invite mode,
 * 22 invite mode, 23 update mode, 24 extension update mode, 25 mute mode, 100 member flag.
 */
public class TeamInfo implements Team {

    /** The team table's columns in the order of {@link #fromCursor} and {@link #toRow}. */
    static final String COLUMNS = "id,name,creator,type,valid_flag,member_flag,member_tt,create_time,"
            + "member_count,announcement,introduce,extension,ext_server,icon,verify_type,config_bits,"
            + "be_invite_mode,invite_mode,update_team_mode,update_ext_mode,mute_mode";

    private String id;

    private String name;

    private String creator;

    /**
     * Normal unless a source supplies a type; toRow calls getValue on it, so it must stay non-null
     * whenever a row is written.
     */
    private TeamTypeEnum type = TeamTypeEnum.Normal;

    /**
     * Value 1 means the team still exists, and together with memberFlag it decides isMyTeam; the
     * default of 1 keeps a source that omits it from marking the team gone.
     */
    private int validFlag = 1;

    private int memberFlag = 1;

    private long memberTime;

    private long createTime;

    private int memberCount;

    private String announcement;

    private String introduce;

    private String extension;

    private String extServer;

    private String icon;

    /**
     * Raw VerifyTypeEnum code; getVerifyType maps it and gives null for a code that no constant
     * carries.
     */
    private int verifyType;

    /**
     * Kept and stored as one long; no single bit of it is read in this class.
     */
    private long configBits;

    /**
     * Raw codes for the be-invite, invite, update, extension-update and mute modes follow; the
     * first three have enum getters, the last two are only stored.
     */
    private int beInviteMode;

    private int inviteMode;

    private int updateTeamMode;

    private int updateExtMode;

    private int muteMode;

    /**
     * Not written by toRow: fromCursor derives it from the extra member-bits column, while
     * fromProto and fromFields leave it false.
     */
    private boolean mute;

    /**
     * An explicit type argument wins over the proto's own team type, so a caller that already
     * knows the type overrides what the server sent. Only the two flags are guarded with hasX,
     * because a flag the proto does not carry must keep the default 1 instead of whatever the
     * getter returns for an unset field.
     */
    public static TeamInfo fromProto(TeamTypeEnum type, TeamProto.Team proto) {
        TeamInfo team = new TeamInfo();
        team.id = proto.getId();
        team.name = proto.getName();
        team.type = type != null ? type : TeamTypeEnum.typeOfValue(proto.getTeamType());
        team.creator = proto.getCreator();
        team.createTime = proto.getCreateTime();
        team.memberCount = proto.getMemberCount();
        team.introduce = proto.getIntroduce();
        team.announcement = proto.getAnnouncement();
        team.extension = proto.getExtension();
        team.extServer = proto.getExtServer();
        team.icon = proto.getIcon();
        team.verifyType = proto.getVerifyType();
        team.configBits = proto.getConfigBits();
        team.beInviteMode = proto.getBeInviteMode();
        team.inviteMode = proto.getInviteMode();
        team.updateTeamMode = proto.getUpdateTeamMode();
        team.updateExtMode = proto.getUpdateExtMode();
        team.muteMode = proto.getMuteMode();
        if (proto.hasValidFlag()) {
            team.validFlag = proto.getValidFlag();
        }
        if (proto.hasMemberFlag()) {
            team.memberFlag = proto.getMemberFlag();
        }
        team.memberTime = proto.getMemberTime();
        return team;
    }

    /**
     * The team carried by a field model; tags that are absent keep the table's defaults.
     */
    public static TeamInfo fromFields(FieldUpdateModel fields) {
        // Only tags 4, 6 and 100 are checked with has, so a missing type or flag keeps Normal and
        // 1; every other tag is copied without a check. Example: a model carrying just tags 1 and
        // 3 gives a team with that id and name, type Normal, and isMyTeam true.
        TeamInfo team = new TeamInfo();
        team.id = fields.get(1);
        team.name = fields.get(3);
        if (fields.has(4)) {
            team.type = TeamTypeEnum.typeOfValue(fields.getInteger(4));
        }
        team.creator = fields.get(5);
        if (fields.has(6)) {
            team.validFlag = fields.getInteger(6);
        }
        team.memberCount = fields.getInteger(7);
        team.memberTime = fields.getLong(8);
        team.createTime = fields.getLong(10);
        team.configBits = fields.getLong(12);
        team.introduce = fields.get(14);
        team.announcement = fields.get(15);
        team.verifyType = fields.getInteger(16);
        team.extension = fields.get(18);
        team.extServer = fields.get(19);
        team.icon = fields.get(20);
        team.beInviteMode = fields.getInteger(21);
        team.inviteMode = fields.getInteger(22);
        team.updateTeamMode = fields.getInteger(23);
        team.updateExtMode = fields.getInteger(24);
        team.muteMode = fields.getInteger(25);
        if (fields.has(100)) {
            team.memberFlag = fields.getInteger(100);
        }
        return team;
    }

    /**
     * Same as {@link #fromFields(FieldUpdateModel)}.
     */
    public static TeamInfo fromItem(FieldUpdateModel item) {
        return fromFields(item);
    }

    /**
     * A row read with {@link #COLUMNS}, then my own member bits (for the mute flag).
     */
    static TeamInfo fromCursor(Cursor c) {
        // Index i reads the i-th name of COLUMNS, so reordering COLUMNS means changing this method
        // and toRow together. Index 21 lies past the 21 team columns, so the query must select the
        // current account's member bits right after them.
        TeamInfo team = new TeamInfo();
        team.id = c.getString(0);
        team.name = c.getString(1);
        team.creator = c.getString(2);
        team.type = TeamTypeEnum.typeOfValue(c.getInt(3));
        team.validFlag = c.getInt(4);
        team.memberFlag = c.getInt(5);
        team.memberTime = c.getLong(6);
        team.createTime = c.getLong(7);
        team.memberCount = c.getInt(8);
        team.announcement = c.getString(9);
        team.introduce = c.getString(10);
        team.extension = c.getString(11);
        team.extServer = c.getString(12);
        team.icon = c.getString(13);
        team.verifyType = c.getInt(14);
        team.configBits = c.getLong(15);
        team.beInviteMode = c.getInt(16);
        team.inviteMode = c.getInt(17);
        team.updateTeamMode = c.getInt(18);
        team.updateExtMode = c.getInt(19);
        team.muteMode = c.getInt(20);
        // Only bit 0 is tested: member bits 3 (binary 11) give mute true, bits 2 give false.
        team.mute = TeamMemberHelper.isMute(c.getLong(21));
        return team;
    }

    /**
     * The values for {@link #COLUMNS}.
     */
    Object[] toRow() {
        // type goes in as its int value so that fromCursor can map it back with typeOfValue; mute
        // is left out because the row has no column for it.
        return new Object[]{id, name, creator, type.getValue(), validFlag, memberFlag, memberTime,
                createTime, memberCount, announcement, introduce, extension, extServer, icon,
                verifyType, configBits, beInviteMode, inviteMode, updateTeamMode, updateExtMode,
                muteMode};
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public TeamTypeEnum getType() {
        return type;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public int getMemberCount() {
        return memberCount;
    }

    @Override
    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    @Override
    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * No local extension is kept for teams.
     */
    @Override
    public Map<String, Object> getLocalExtension() {
        return null;
    }

    public void setExtServer(String extServer) {
        this.extServer = extServer;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Linear scan over the constants: the first whose value equals the stored code wins, and a
     * code no constant has gives null.
     */
    @Override
    public VerifyTypeEnum getVerifyType() {
        for (VerifyTypeEnum e : VerifyTypeEnum.values()) {
            if (e.getValue() == verifyType) {
                return e;
            }
        }
        return null;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    /**
     * Same lookup as getVerifyType, over the stored invite-mode code.
     */
    @Override
    public TeamInviteModeEnum getTeamInviteMode() {
        for (TeamInviteModeEnum e : TeamInviteModeEnum.values()) {
            if (e.getValue() == inviteMode) {
                return e;
            }
        }
        return null;
    }

    public void setInviteMode(int inviteMode) {
        this.inviteMode = inviteMode;
    }

    /**
     * Same lookup as getVerifyType, over the stored be-invite-mode code.
     */
    @Override
    public TeamBeInviteModeEnum getTeamBeInviteMode() {
        for (TeamBeInviteModeEnum e : TeamBeInviteModeEnum.values()) {
            if (e.getValue() == beInviteMode) {
                return e;
            }
        }
        return null;
    }

    public void setBeInviteMode(int beInviteMode) {
        this.beInviteMode = beInviteMode;
    }

    /**
     * Same lookup as getVerifyType, over the stored team update-mode code.
     */
    @Override
    public TeamUpdateModeEnum getTeamUpdateMode() {
        for (TeamUpdateModeEnum e : TeamUpdateModeEnum.values()) {
            if (e.getValue() == updateTeamMode) {
                return e;
            }
        }
        return null;
    }

    public void setUpdateTeamMode(int updateTeamMode) {
        this.updateTeamMode = updateTeamMode;
    }

    public void setUpdateExtMode(int updateExtMode) {
        this.updateExtMode = updateExtMode;
    }

    public void setMuteMode(int muteMode) {
        this.muteMode = muteMode;
    }

    public void setConfigBits(long configBits) {
        this.configBits = configBits;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public void setMemberFlag(int memberFlag) {
        this.memberFlag = memberFlag;
    }

    /**
     * Same as {@link #setMemberFlag(int)} with 1 or 0.
     */
    public void setMyTeam(boolean myTeam) {
        this.memberFlag = myTeam ? 1 : 0;
    }

    /**
     * The team exists and the current account is a member.
     */
    @Override
    public boolean isMyTeam() {
        // Both flags must be exactly 1: validFlag 1 with memberFlag 0 is not mine, and neither is
        // validFlag 0 with memberFlag 1.
        return validFlag == 1 && memberFlag == 1;
    }

    /**
     * Server time of the last change of the member list.
     */
    public long getMemberTime() {
        return memberTime;
    }

    public void setMemberTime(long memberTime) {
        this.memberTime = memberTime;
    }

    @Override
    public boolean mute() {
        // Reflects only the member bits read by fromCursor or a setMute call; the stored muteMode
        // code does not feed into it.
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
