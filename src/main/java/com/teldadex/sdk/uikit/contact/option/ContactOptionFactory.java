/*
 * Static helpers for contact pickers and team pages: a member ordering by role, picker options
 * built on ContactSelectActivity.Option, and the display text of a team setting. The invite option
 * reuses the general picker option, with existing members excluded, multi-select on and no
 * practical count limit.
 */
package com.teldadex.sdk.uikit.contact.option;

import com.teldadex.sdk.uikit.contact.core.item.ContactIdFilter;
import com.teldadex.sdk.uikit.contact_selector.activity.ContactSelectActivity;
import com.ixtero.android.sdk.team.constant.TeamInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人选择器的选项，以及群资料页用到的成员排序和群设置文字
 */
public class ContactOptionFactory {

    /**
     * The owner first, then the managers, then the other members.
     */
    public static final Comparator<TeamMember> memberComparator = new Comparator<TeamMember>() {
        @Override
        public int compare(TeamMember a, TeamMember b) {
            // Ranks run from 0 to 2, so the subtraction cannot overflow; an owner against a
            // manager gives -1.
            return rank(a) - rank(b);
        }
    };

    private static int rank(TeamMember member) {
        return member.getType() == TeamMemberType.Owner ? 0 : member.getType() == TeamMemberType.Manager ? 1 : 2;
    }

    /**
     * Picks from friends and the department tree; accounts in excluded are not listed (null lists
     * all).
     */
    public static ContactSelectActivity.Option getContactSelectOption(List<String> excluded, int maxSelectNum, boolean multi) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.multi = multi;
        option.maxSelectNum = maxSelectNum;
        option.choiceDepart = true;
        if (excluded != null) {
            // The list is copied, so the caller may change excluded afterwards without affecting
            // the filter.
            option.itemFilter = new ContactIdFilter(new ArrayList<>(excluded), true);
        }
        return option;
    }

    /**
     * Invites into a team: its members are not listed.
     */
    public static ContactSelectActivity.Option createContactSelectOption(List<String> memberAccounts) {
        // Integer.MAX_VALUE leaves the number of picks effectively unbounded.
        ContactSelectActivity.Option option = getContactSelectOption(memberAccounts, Integer.MAX_VALUE, true);
        option.title = "邀请成员";
        return option;
    }

    /**
     * The value text of a team setting. The SDK defines only "everyone may" (TeamInviteModeEnum.All);
     * any other value arrives as null and shows no text.
     */
    public static String getModeText(Enum<?> mode) {
        // Compared by identity, so null and every value other than All give the empty string.
        return mode == TeamInviteModeEnum.All ? "所有人" : "";
    }
}
