package com.teldadex.sdk.uikit.team.search;

import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.List;

/**
 * 群成员搜索Item
 */
public class TeamMemberEntry implements SearchItem, TeamMemberItem {
    private String pinyinParts;
    private List<String> name;
    private TeamMember member;

    /**
     * getName returns the account argument and getPinyinParts returns the pinyinParts list. The
     * name argument is not stored.
     */
    public TeamMemberEntry(String account, String name, List<String> pinyinParts, TeamMember teamMemberInfo) {
        this.pinyinParts = account;
        this.name = pinyinParts;
        this.member = teamMemberInfo;
    }

    public List<String> getPinyinParts() {
        return name;
    }

    public String getName() {
        return pinyinParts;
    }

    public TeamMember getMember() {
        return member;
    }
}
