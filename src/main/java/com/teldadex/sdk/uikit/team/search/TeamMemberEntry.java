/*
 * Holds a team member together with its account and pinyin syllables for member search. The name
 * given to the constructor is not stored anywhere.
 */
package com.teldadex.sdk.uikit.team.search;

import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.List;

/**
 * 群成员搜索Item
 */
public class TeamMemberEntry implements SearchItem, TeamMemberItem {
    private String account;
    private List<String> pinyinParts;
    private TeamMember member;

    public TeamMemberEntry(String account, String name, List<String> pinyinParts, TeamMember teamMemberInfo) {
        this.account = account;
        this.pinyinParts = pinyinParts;
        this.member = teamMemberInfo;
    }

    public List<String> getPinyinParts() {
        return pinyinParts;
    }

    /**
     * Returns the account passed to the constructor, not the name argument.
     */
    public String getName() {
        return account;
    }

    public TeamMember getMember() {
        return member;
    }
}
