/*
 * Fills one cell of the team member grid. A cell tagged ADD shows an add icon and text and opens
 * the presenter's department choice; any other cell loads the member's avatar, shows the team
 * display name from TeamDataCache, shows a role label for owner or admin, and passes clicks to the
 * listener. Since rows are recycled, both branches set the role visibility and the click listener
 * every time.
 */
package com.teldadex.sdk.uikit.session.binder;

import android.app.Activity;
import android.view.View;

import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.databinding.BinderTeamItemBinding;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.session.presenter.TeamInfoPresenter;
import com.teldadex.sdk.uikit.team.adapter.TeamMemberAdapter.MemberItem;
import com.teldadex.sdk.uikit.team.adapter.TeamMemberAdapter.TeamMemberItemTag;

/**
 * 群成员格子：成员显示头像、群名片和角色，点击交给 listener；加号格子点击后由 presenter 选择要邀请的人
 */
public class MemberBinder extends BaseBinder<MemberItem, BinderTeamItemBinding> {

    private final TeamInfoPresenter presenter;
    private final AvatarLoader avatarLoader;
    private final BinderClickListener<MemberItem> listener;

    public MemberBinder(TeamInfoPresenter presenter, AvatarLoader avatarLoader, BinderClickListener<MemberItem> listener) {
        this.presenter = presenter;
        this.avatarLoader = avatarLoader;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.binder_team_item;
    }

    @Override
    public void bind(BaseViewHolder<BinderTeamItemBinding> holder, MemberItem item) {
        BinderTeamItemBinding binding = holder.getBinding();
        // The ADD cell returns early, so none of the member fields below are applied to it.
        if (item.getTag() == TeamMemberItemTag.ADD) {
            binding.avatarImage.setImageResource(android.R.drawable.ic_input_add);
            binding.nameText.setText("添加");
            binding.roleText.setVisibility(View.GONE);
            // The add cell calls the presenter directly instead of the listener.
            binding.getRoot().setOnClickListener(view -> presenter.chooseDepartment());
            return;
        }
        // The cell's context is the activity showing the grid.
        avatarLoader.loadAvatarInActivity((Activity) binding.getRoot().getContext(),
                avatarLoader.getAvatarUrl(item.getAccount()), binding.avatarImage);
        // The name is looked up by team id and account, so it follows the member's team nickname
        // as cached.
        binding.nameText.setText(TeamDataCache.getInstance().getTeamMemberDisplayName(item.getTid(), item.getAccount()));
        // Example: role "owner" shows 群主, "admin" shows 管理员, and any other role, null included,
        // hides the label.
        if ("owner".equals(item.getRole())) {
            binding.roleText.setText("群主");
            binding.roleText.setVisibility(View.VISIBLE);
        } else if ("admin".equals(item.getRole())) {
            binding.roleText.setText("管理员");
            binding.roleText.setVisibility(View.VISIBLE);
        } else {
            binding.roleText.setVisibility(View.GONE);
        }
        // The position is read when clicked, so a cell that moved after binding still reports its
        // current place.
        binding.getRoot().setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition(), item));
    }
}
