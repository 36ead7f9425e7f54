/*
 * Backs the team details screen: it keeps the team's member list sorted, works out who is owner
 * and who are managers, and turns the accounts into grid cells for the view, capped in number and
 * with an optional add cell. Team actions (dismiss, quit, transfer ownership, nickname change,
 * icon upload, adding members) go through TeamService; their outcome shows as toasts, a loading
 * dialog, or a result passed back to the activity. Member and team changes come in through
 * TeamDataCache observers, and user info changes through a listener; all of these are attached and
 * detached together by registerTeamObservers(true/false). setTeam must be called before
 * openSearchMessage and clearHistory do anything, and the team's invite mode decides whether the
 * add cell shows.
 */
package com.teldadex.sdk.uikit.session.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.contact.core.item.ContactIdFilter;
import com.teldadex.sdk.uikit.contact_selector.activity.ContactSelectActivity;
import com.teldadex.sdk.uikit.userinfo.UserInfoHelper;
import com.teldadex.sdk.uikit.userinfo.UserInfoObservers;
import com.teldadex.sdk.uikit.session.helper.ChatHistoryClearHelper;
import com.teldadex.sdk.uikit.team.activity.AdvancedTeamDetailsInfoActivity;
import com.teldadex.sdk.uikit.team.adapter.TeamMemberAdapter;
import com.teldadex.sdk.uikit.team.adapter.TeamMemberAdapter.MemberItem;
import com.teldadex.sdk.uikit.team.model.TeamMemberModel;
import com.teldadex.sdk.uikit.contact.option.ContactOptionFactory;
import com.teldadex.sdk.uikit.util.team.TeamMemberQuery;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.nos.NosService;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps members, memberAccounts and the grid items in the same sorted order, so that the first
 * cells of the grid match the first entries of the list.
 */
public class TeamInfoPresenter {
    private AdvancedTeamDetailsInfoActivity activity;
    private String teamId;
    private Team team;
    /**
     * Both role flags are reset to false and then worked out again on every applyMembers call,
     * from the current user's own member entry only.
     */
    private boolean isOwner = false; // 是否是超级管理员
    private boolean isManager = false;// 是否是管理员
    private String ownerAccount;
    /**
     * Rebuilt from the members list on each applyMembers call; updateManager also changes it
     * locally.
     */
    private List<String> managerAccounts = new ArrayList<>();
    /**
     * Built in the same order as members, but skips null members, so it can be shorter than
     * members.
     */
    private List<String> memberAccounts = new ArrayList<>();
    private List<TeamMember> members = new ArrayList<>();
    private List<MemberItem> memberItems = new ArrayList<>();
    /**
     * Non-null only while an icon upload or the team update that follows it is pending;
     * abortUpload checks it, so a cancel or timeout that comes after completion does nothing.
     */
    private AbortableFuture<String> uploadFuture;

    /**
     * Callbacks the presenter pushes into the screen; the presenter never touches widgets
     * directly.
     */
    public interface TeamInfoView {
        void updateRoleFlags(boolean isOwner, boolean isManager);

        void setTeamNick(String teamNick);

        /**
         * memberCount is the full number of accounts, which can be larger than the number of grid
         * cells, since the grid is capped.
         */
        void refreshMembers(List<TeamMember> members, List<MemberItem> memberItems, int memberCount);

        void showEmptyMembers();

        void onTeamDismissed();

        void onTeamUpdated(Team team);

        void refreshView();

        void clearMemberItems();
    }

    private TeamInfoView view;
    /**
     * Created once and then reused, so that unregistering removes the same instance that was
     * registered.
     */
    private UserInfoObservers.UserInfoChangeListener announcementListener;


    public TeamInfoPresenter(AdvancedTeamDetailsInfoActivity activity, String teamId, TeamInfoView view) {
        this.activity = activity;
        this.teamId = teamId;
        this.view = view;
    }

    /**
     * Called on every upload outcome, so the loading dialog closes whether the upload succeeded,
     * failed or was aborted.
     */
    private void resetUploadFuture(){
        this.uploadFuture = null;
        LoadingDialog.dismissLoading();
    }
    /**
     * Builds the grid from memberAccounts. Example: with 50 accounts and invite mode All (or the
     * user is owner or manager), the grid gets 44 normal cells plus one add cell, and the count
     * passed on is 50. Without permission to add, it gets 45 normal cells and no add cell. With no
     * members, the view shows its empty state.
     */
    private void refreshMemberList() {
        if (members.size() > 0) {
            view.clearMemberItems();
            memberItems.clear();
            int index = 0;
            for (String account : memberAccounts) {
                // The cap is worked out again for each account, but it depends only on the team
                // and the role flags, so it is the same for the whole loop.
                int max_capacity = 45;
                if (team != null &&
                        (team.getTeamInviteMode() == TeamInviteModeEnum.All || isOwner || isManager)) {
                    // 群成员可以邀请，或者管理员时，最后会显示加号，人数最多显示44个
                    max_capacity = 44;
                }
                // Accounts past the cap are still counted through index, so the total stays
                // correct.
                if (index < max_capacity) {
                    // 最多显示44个，第45个显示加号
                    String memberRole = getMemberRole(account);
                    memberItems.add(new MemberItem(TeamMemberAdapter.TeamMemberItemTag.NORMAL, teamId,
                            account, memberRole));
                }
                index++;
            }

            // Uses the same condition that lowered the cap to 44, so the grid never has more than
            // 45 cells in total.
            if ((team != null && team.getTeamInviteMode() == TeamInviteModeEnum.All) || isOwner || isManager) {
                memberItems.add(new MemberItem(TeamMemberAdapter.TeamMemberItemTag.ADD, null, null, null));
            }

            // At this point index equals memberAccounts.size().
            view.refreshMembers(members, memberItems, index);
        } else {
            view.showEmptyMembers();
        }
    }

    /**
     * A non-empty list sets the user's own nickname and replaces the whole member list (reset
     * true). An empty list keeps what is shown now.
     */
    private void onMembersLoaded(List<TeamMember> members) {
        if (members != null && members.isEmpty()) {
            return; // 保持现状，不展示members
        }
        updateSelfNick(members);
        applyMembers(members, true);
    }

    /**
     * On success it passes a dismiss reason back as the activity result and closes the screen.
     * Either kind of failure only closes the dialog and shows a toast.
     */
    public void dismissTeam() {
        LoadingDialog.showLoading(activity,activity.getString(StringResources.empty), true);
        UcSTARSDKClient.getService(TeamService.class).dismissTeam(teamId).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                LoadingDialog.dismissLoading();
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("RESULT_EXTRA_REASON", "RESULT_EXTRA_REASON_DISMISS"));
                ToastUtils.showShort(StringResources.dismiss_team_success);
                activity.finish();
            }

            @Override
            public void onFailed(int code) {
                LoadingDialog.dismissLoading();
                ToastUtils.showShort(StringResources.dismiss_team_failed);
            }

            @Override
            public void onException(Throwable exception) {
                LoadingDialog.dismissLoading();
                ToastUtils.showShort(StringResources.dismiss_team_failed);
            }
        });
    }
    /**
     * A transfer needs at least one member besides the user; otherwise only a toast is shown. The
     * current accounts go into a ContactIdFilter, the choice is limited to one, and the selector
     * opens with request code 101.
     */
    public void chooseTransferTarget() {
        if (memberAccounts.size() <= 1) {
            Toast.makeText(activity, StringResources.team_transfer_without_member, Toast.LENGTH_SHORT).show();
            return;
        }

        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "选择群转移的对象";
        option.type = ContactSelectActivity.ContactSelectType.TEAM_MEMBER;
        option.teamId = teamId;
        option.multi = false;
        option.maxSelectNum = 1;
        ArrayList<String> strings = new ArrayList<>();
        strings.addAll(memberAccounts);
        option.itemFilter = new ContactIdFilter(strings, false);
        UiKitHelper.openContactSelector(activity, option, 101);
    }
    /**
     * Same flow as dismissTeam, but the reason passed back as the activity result marks a quit.
     */
    public void quitTeam() {
        LoadingDialog.showLoading(activity,activity.getString(StringResources.empty), true);
        UcSTARSDKClient.getService(TeamService.class).quitTeam(teamId).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                LoadingDialog.dismissLoading();
                ToastUtils.showShort(StringResources.quit_team_success);
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("RESULT_EXTRA_REASON", "RESULT_EXTRA_REASON_QUIT"));
                activity.finish();
            }

            @Override
            public void onFailed(int code) {
                LoadingDialog.dismissLoading();
                ToastUtils.showShort(StringResources.quit_team_failed);
            }

            @Override
            public void onException(Throwable exception) {
                LoadingDialog.dismissLoading();
                ToastUtils.showShort(StringResources.quit_team_failed);
            }
        });
    }

    /**
     * Only a successful, non-empty fetch reaches onMembersLoaded; a failed or empty fetch leaves
     * the view as it is.
     */
    public void loadMembers() {
        TeamDataCache.getInstance().fetchTeamMemberList(teamId, (success, teamMembers) -> {
            if (success && teamMembers != null && !teamMembers.isEmpty()) {
                onMembersLoaded(teamMembers);
            }
        });
    }

    /**
     * Opens the message search route for this team's id with type 1 and request code 124.
     */
    public void openSearchMessage() {
        if (team==null){
            return;
        }
        ARouter.getInstance().build("/app/SearchMessageActivity")
                .withString("sessionIdRemote", team.getId())
                .withInt("typeRemote", 1)
                .navigation(activity, 124);
    }

    /**
     * The owner is checked first, so an account that is both owner and in managerAccounts gets
     * "owner". Plain members get null.
     */
    private String getMemberRole(String account) {
        if (!TextUtils.isEmpty(ownerAccount) && ownerAccount.equals(account)) {
            return "owner";
        }
        if (managerAccounts.contains(account)) {
            return "admin";
        }
        return null;
    }

    /**
     * Sets the view's nickname field only for the current user's entry; a null nickname shows as
     * an empty string.
     */
    private void updateSelfNick(List<TeamMember> members) {
        for (TeamMember member : members) {
            if (member != null && member.getAccount().equals(AccountManager.getAccount())) {
                view.setTeamNick(null != member.getTeamNick() ? member.getTeamNick() : "");
            }
        }
    }

    /**
     * Flow: a cancellable loading dialog whose cancel aborts the upload, then a 30-second timeout,
     * then the upload to NosService. If that succeeds with a URL, the team's ICON field is updated
     * with it. Each outcome clears uploadFuture.
     */
    public void uploadIcon(String path) {
        if(TextUtils.isEmpty(path)){
            return;
        }
        final File file = new File(path);

        // Tapping outside the dialog cancels it, and so also aborts the upload.
        LoadingDialog.showLoading(activity, null, null, true, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                abortUpload(StringResources.team_update_cancel);
            }
        }).setCanceledOnTouchOutside(true);
        LogUtils.a("start upload icon, local file path=" + file.getAbsolutePath());

        // 30秒后仍未完成则取消上传
        new Handler().postDelayed(uploadTimeout, 30 * 1000);

        // The future is stored so that cancel and timeout can abort it.
        uploadFuture = UcSTARSDKClient.getService(NosService.class).upload(file, "image/jpeg");
        uploadFuture.setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String url, Throwable throwable) {
                // Both a 200 code and a non-empty URL are needed; anything else counts as failure.
                if (code == 200 && !TextUtils.isEmpty(url)) {
                    LogUtils.a("upload icon success, url =" + url);
                    UcSTARSDKClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.ICON, url)
                            .setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    LoadingDialog.dismissLoading();
                                    ToastUtils.showShort(StringResources.update_success);
                                    resetUploadFuture();
                                }

                                @Override
                                public void onFailed(int code) {
                                    LoadingDialog.dismissLoading();
                                    ToastUtils.showShort(StringResources.update_failed);
                                    resetUploadFuture();
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    LoadingDialog.dismissLoading();
                                    ToastUtils.showShort(StringResources.update_failed);
                                    resetUploadFuture();
                                }
                            });
                } else {
                    ToastUtils.showShort(StringResources.update_failed);
                    resetUploadFuture();
                }
            }
        });
    }

    /**
     * The timeout shows the update-failed message, while a user cancel shows the cancel message.
     */
    private Runnable uploadTimeout = new Runnable() {
        @Override
        public void run() {
            abortUpload(StringResources.team_update_failed);
        }
    };

    /**
     * Opens the contact selector in department-choice mode, built from the current accounts, with
     * request code 103.
     */
    public void chooseDepartment() {
        ContactSelectActivity.Option option = ContactOptionFactory.createContactSelectOption(memberAccounts);
        option.choiceDepart = true;
        UiKitHelper.openContactSelector(activity, option, 103);
    }

    /**
     * Only stores the team; the grid uses it on the next refreshMemberList, such as one triggered
     * by the team observer.
     */
    public void setTeam(Team team) {
        this.team = team;
    }

    /**
     * Any user info change makes the view refresh itself.
     */
    private void toggleListeners(boolean register) {
        if (register) {
            if (announcementListener == null) {
                announcementListener = accounts -> view.refreshView();
            }
            UserInfoHelper.registerObserver(announcementListener);
        } else {
            UserInfoHelper.unregisterObserver(announcementListener);
        }
    }

    /**
     * The view's nickname changes only after the server confirms it, so a failed change leaves the
     * old nickname on screen.
     */
    public void updateMyNick(String nick) {
        LoadingDialog.showLoading(activity,activity.getString(StringResources.empty), true);
        UcSTARSDKClient.getService(TeamService.class).updateMemberNick(teamId, AccountManager.getAccount(), nick)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        LoadingDialog.dismissLoading();
                        view.setTeamNick(nick);
                        ToastUtils.showShort(StringResources.update_success);
                    }

                    @Override
                    public void onFailed(int code) {
                        LoadingDialog.dismissLoading();
                        ToastUtils.showShort(StringResources.update_failed);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LoadingDialog.dismissLoading();
                        ToastUtils.showShort(StringResources.update_failed);
                    }
                });
    }


    /**
     * With reset true, the list is replaced by the incoming members. With reset false, only
     * members whose account is not already present are appended. Example: with existing [A, B] and
     * incoming [B', C], B' is skipped and C is added. The list is then sorted again, and the
     * account lists and role flags are rebuilt from it.
     */
    private void applyMembers(List<TeamMember> members, boolean reset) {
        if (members == null || members.isEmpty()) {
            return;
        }

        isManager = false;
        isOwner = false;
        if (reset) {
            this.members.clear();
            this.memberAccounts.clear();
        }

        // An empty list takes the incoming members as they are, without checking for duplicates.
        if (this.members.isEmpty()) {
            this.members.addAll(members);
        } else {
            for (TeamMember m : members) {
                if (!memberAccounts.contains(m.getAccount())) {
                    this.members.add(m);
                }
            }
        }
        // This order sets the grid order and decides which members fall inside the cap.
        Collections.sort(this.members, ContactOptionFactory.memberComparator);

        // Cleared again even after a reset, because it is rebuilt below from the sorted members.
        memberAccounts.clear();
        managerAccounts.clear();
        for (TeamMember member : this.members) {
            if (member == null) {
                continue;
            }
            if (member.getType() == TeamMemberType.Manager) {
                managerAccounts.add(member.getAccount());
            } else if (member.getType() == TeamMemberType.Owner) {
                // ownerAccount is only overwritten when an Owner entry is present; it is never
                // cleared here.
                ownerAccount = member.getAccount();
            }

            if (member.getAccount().equals(AccountManager.getAccount())) {
                if (member.getType() == TeamMemberType.Manager) {
                    isManager = true;
                } else if (member.getType() == TeamMemberType.Owner) {
                    isOwner = true;
                }
            }

            memberAccounts.add(member.getAccount());
        }

        view.updateRoleFlags(isOwner, isManager);
        refreshMemberList();
    }

    /**
     * Removes the account from the account list, the member list and the grid without sorting
     * again. The count passed on is members.size().
     */
    public void removeMember(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }

        memberAccounts.remove(account);
        for (TeamMember tm : members) {
            if (tm.getAccount().equals(account)) {
                // The loop breaks right after removing, so the iterator is never advanced after
                // the change, which would throw ConcurrentModificationException.
                members.remove(tm);
                break;
            }
        }

        for (MemberItem item : memberItems) {
            // The add cell has no account, so it is skipped here.
            if (item.getAccount() == null) {
                continue;
            }

            if (item.getAccount().equals(account)) {
                memberItems.remove(item);
                break;
            }
        }

        // refresh add: only when the grid does not end with the add cell yet
        if (((team != null && team.getTeamInviteMode() == TeamInviteModeEnum.All) || isOwner || isManager)
                && (memberItems.isEmpty() || memberItems.get(memberItems.size() - 1).getTag() != TeamMemberAdapter.TeamMemberItemTag.ADD)) {
            memberItems.add(new MemberItem(TeamMemberAdapter.TeamMemberItemTag.ADD, null, null, null));
        }

        view.refreshMembers(members, memberItems, members.size());
    }

    /**
     * The cached member must exist and must not be muted before a transfer is requested. On
     * success, ownerAccount is set first, and then the cached list is applied again with a full
     * reset.
     */
    public void transferOwner(final String account) {
        TeamMember member = TeamDataCache.getInstance().getTeamMember(teamId, account);
        if (member == null) {
            ToastUtils.showShort("成员不存在");
            return;
        }

        if (member.isMute()) {
            ToastUtils.showShort("该成员已被禁言，请先取消禁言");
            return;
        }
        // The TeamService call runs with the third argument false.
        UcSTARSDKClient.getService(TeamService.class).transferTeam(teamId, account, false).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> members) {
                ownerAccount = account;
                onMembersLoaded(TeamDataCache.getInstance().getTeamMemberList(teamId));
                ToastUtils.showShort(StringResources.team_transfer_success);
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShort(StringResources.team_transfer_failed);
                LogUtils.e("team transfer failed, code=" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showShort(StringResources.team_transfer_failed);
            }
        });
    }

    /**
     * Call with true to attach the two cache observers and the user info listener, and with false
     * to detach the same instances.
     */
    public void registerTeamObservers(boolean register) {
        if (register) {
            TeamDataCache.getInstance().registerTeamMemberDataChangedObserver(teamMemberObserver);
            TeamDataCache.getInstance().registerTeamDataChangedObserver(teamObserver);
        } else {
            TeamDataCache.getInstance().unregisterTeamMemberDataChangedObserver(teamMemberObserver);
            TeamDataCache.getInstance().unregisterTeamDataChangedObserver(teamObserver);
        }

        toggleListeners(register);
    }

    /**
     * Keeps the local member list in step with cache events for this presenter's members.
     */
    TeamDataCache.TeamMemberDataChangedObserver teamMemberObserver = new TeamDataCache.TeamMemberDataChangedObserver() {
        @Override
        public void onRemoveTeamMember(TeamMember member) {
            // Goes through removeMember, so the grid and count update without a full rebuild.
            removeMember(member.getAccount());
        }

        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            // Replaces each cached entry in place by account, so updated entries take effect.
            // applyMembers below then appends only accounts that are new and sorts again.
            for(TeamMember newMember:members){
                for (TeamMember member:TeamInfoPresenter.this.members){
                    if (newMember!=null&&member!=null&&newMember.getAccount().equals(member.getAccount())){
                        int index=TeamInfoPresenter.this.members.indexOf(member);
                        TeamInfoPresenter.this.members.set(index,newMember);
                        break;
                    }
                }
            }
            applyMembers(members, false);
        }
    };

    /**
     * Reacts only to events for this presenter's teamId.
     */
    TeamDataCache.TeamDataChangedObserver teamObserver = new TeamDataCache.TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            for (Team team : teams) {
                if (team.getId().equals(teamId)) {
                    // refreshMemberList still reads this.team, which changes only through setTeam.
                    view.onTeamUpdated(team);
                    refreshMemberList();
                    return;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            if (team.getId().equals(teamId)) {
                // Only tells the view; no local state is cleared.
                view.onTeamDismissed();
            }
        }
    };

    /**
     * Does nothing until the team is set through setTeam, since onConfirm reads team.getId().
     */
    public void clearHistory() {
        if (team == null) {
            return;
        }
        // The chat history is cleared only on confirm; cancelling does nothing.
        DialogHelper.createConfirmDialog(activity, null,
                "确定要清空吗？", true, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                // History is cleared both in the SDK store and in the open chat's list for the
                // same session id.
                UcSTARSDKClient.getService(MsgService.class).
                        clearChattingHistory(team.getId(), SessionTypeEnum.Team);
                ChatHistoryClearHelper.getInstance().notifyCleared(team.getId());
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /**
     * Each account is wrapped in its own single-entry map with kind User, in the order of
     * accountList. The local grid is not changed here.
     */
    public void addMembers(ArrayList<String> accountList){
        List<Map<String, MemberKindType>> map = new ArrayList<>();
        for (String account:accountList){
            Map<String, MemberKindType> userMap = new HashMap<>(1);
            userMap.put(account, MemberKindType.User);
            map.add(userMap);
        }
        UcSTARSDKClient.getService(TeamService.class).addMembers(teamId, map)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        ToastUtils.showShort("添加群成员成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failure code 810 shows the invite-success string instead of the failure
                        // toast.
                        if (code == 810) {
                            ToastUtils.showShort(StringResources.team_invite_members_success);
                        } else {
                            LogUtils.a("invite members failed, code=" + code);
                            ToastUtils.showShort("添加群成员失败");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.showShort("添加群成员失败");
                    }
                });
    }

    /**
     * Changes only the local manager list and the grid badges; no server call is made and the
     * isManager flag stays the same. Adding an account that is already a manager, or removing one
     * that isn't, leaves the grid as it is.
     */
    public void updateManager(boolean add, String account) {
        if (add) {
            if (managerAccounts.contains(account)) {
                return;
            }
            managerAccounts.add(account);

            refreshMemberList();
        } else {
            if (managerAccounts.contains(account)) {
                managerAccounts.remove(account);

                refreshMemberList();
            }
        }
    }

    /**
     * Does nothing when no upload is pending, so repeated cancels or a late timeout show no toast.
     */
    private void abortUpload(int messageId) {
        if (uploadFuture != null) {
            uploadFuture.abort();
            ToastUtils.showShort(messageId);
            resetUploadFuture();
        }
    }

    /**
     * Returns an empty string when TeamMemberQuery finds no member for the account.
     */
    public String getTeamNick(String account) {
        TeamMemberModel memberItem = TeamMemberQuery.getMember(teamId, account);
        return memberItem == null ? "" : memberItem.getTeamNick();
    }

}
