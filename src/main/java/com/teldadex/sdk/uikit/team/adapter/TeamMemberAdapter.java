/*
 * Feeds a list of MemberItem records into a MultiTypeAdapter, which renders every item through one
 * MemberBinder built with an AvatarLoader and the caller's click listener. MemberItem is
 * immutable: its tag tells a NORMAL member from the ADD cell, and tid, account and role are fixed
 * once constructed.
 */
package com.teldadex.sdk.uikit.team.adapter;

import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.session.binder.BinderClickListener;
import com.teldadex.sdk.uikit.session.binder.MemberBinder;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;

import java.util.List;

/**
 * 群成员宫格：每个成员画成头像、名字和角色，点击交给 listener
 */
public class TeamMemberAdapter extends MultiTypeAdapter {

    public enum TeamMemberItemTag {
        NORMAL,
        /** 加号格子，点击邀请成员 */
        ADD
    }

    public static class MemberItem {
        private final TeamMemberItemTag tag;
        private final String tid;
        private final String account;
        /** "owner", "admin", or null for a plain member */
        private final String role;

        /**
         * No argument is checked, so a null tag, tid or account is stored exactly as given.
         */
        public MemberItem(TeamMemberItemTag tag, String tid, String account, String role) {
            this.tag = tag;
            this.tid = tid;
            this.account = account;
            this.role = role;
        }

        public TeamMemberItemTag getTag() {
            return tag;
        }

        public String getTid() {
            return tid;
        }

        /**
         * Null for the ADD cell.
         */
        public String getAccount() {
            return account;
        }

        public String getRole() {
            return role;
        }
    }

    /**
     * The list is shown as it is; it must hold no ADD cell, which needs the details presenter.
     */
    public TeamMemberAdapter(List<MemberItem> items, BinderClickListener<MemberItem> listener) {
        super(items);
        // Registering by class sends every MemberItem, NORMAL or ADD, to this one binder, so it
        // alone decides how each tag is drawn.
        register(MemberItem.class, new MemberBinder(null, new AvatarLoader(), listener));
    }
}
