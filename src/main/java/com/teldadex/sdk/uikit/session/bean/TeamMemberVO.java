/*
 * Plain data holder that implements TeamMember from values put in through its setters. No getter
 * computes anything; each returns its field, and a field never set stays null, false or 0.
 */
package com.teldadex.sdk.uikit.session.bean;

import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.Map;

/**
 * A copy of a team member, as posted when an avatar in a team chat is long-clicked.
 */
public class TeamMemberVO implements TeamMember {

    private String tid;
    private String account;
    private String name;
    private TeamMemberType type;
    private String teamNick;
    private boolean inTeam;
    private long joinTime;
    private boolean mute;
    private Map<String, Object> extension;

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

    /**
     * Sets the value that getAccount returns.
     */
    public void setAcctount(String account) {
        this.account = account;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public TeamMemberType getType() {
        return type;
    }

    public void setType(TeamMemberType type) {
        this.type = type;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    @Override
    public boolean isInTeam() {
        return inTeam;
    }

    public void setInTeam(boolean inTeam) {
        this.inTeam = inTeam;
    }

    @Override
    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    /**
     * Sets the map that getExtension returns.
     */
    public void setExtendsion(Map<String, Object> extension) {
        this.extension = extension;
    }
}
