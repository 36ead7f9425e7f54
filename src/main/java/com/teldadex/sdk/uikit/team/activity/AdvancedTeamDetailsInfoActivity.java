/*
 * Shows and edits the settings of one group chat. initData reads the team id from the launching
 * intent, builds the presenter, wires the horizontal member strip, registers team observers and
 * then fetches the team from the cache. On a successful fetch, onTeamUpdated fills the header,
 * owner buttons, sticky and do-not-disturb switches and property rows; the presenter is then
 * handed the team and asked to load members, while a failed fetch shows a toast and closes the
 * screen. The presenter reports back through the view callbacks, which share the team, role flags
 * and member lists held in fields, and screens opened from rows return through onActivityResult,
 * which routes each request code to a presenter call.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.cache.DepartInfoCache;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.contact.option.ContactOptionFactory;
import com.teldadex.sdk.uikit.databinding.ActivityAdvancedTeamDetailsInfoBinding;
import com.teldadex.sdk.uikit.session.binder.BinderClickListener;
import com.teldadex.sdk.uikit.session.binder.MemberBinder;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.session.presenter.TeamInfoPresenter;
import com.teldadex.sdk.uikit.team.adapter.TeamMemberAdapter;
import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.support.util.sys.TimeFormatter;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.configure.SessionConfigManager;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.settings.SettingsService;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the presenter's view and as the click listener handed to each MemberBinder, so
 * member rows and the presenter both report into this one instance.
 */
public class AdvancedTeamDetailsInfoActivity extends BaseUIActivity<ActivityAdvancedTeamDetailsInfoBinding>
        implements TeamInfoPresenter.TeamInfoView, BinderClickListener<TeamMemberAdapter.MemberItem> {

    /**
     * Read from the EXTRA_ID extra in initData. It is known before team loads, so rows that only
     * need the id can use it while team is still null.
     */
    private String teamId;
    /**
     * Taken from team.getCreator in onTeamUpdated and compared with the logged-in account to
     * derive isOwner.
     */
    private String creatorId;
    /**
     * Stays null until fetchTeam reports back. Click handlers can run before that: the rows that
     * read it return while it is null, the introduction row waits for the role flags.
     */
    private Team team;

    /**
     * Built in initData before setupMemberList, because the MemberBinder registered there receives
     * this reference and would otherwise get null.
     */
    private TeamInfoPresenter presenter;
    /**
     * Set in onTeamUpdated: whether the logged-in account is the team's creator.
     */
    private boolean isOwner = false;
    /**
     * Written only by updateRoleFlags. Together with isOwner it gates the introduction row and
     * becomes the editable flag passed to the property and announcement screens.
     */
    private boolean isManager = false;

    /**
     * Shared with every MemberBinder for loading member avatars and released against this activity
     * in onDestroy.
     */
    private AvatarLoader sessionRegistry = new AvatarLoader();

    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Full copy of the members last reported by the presenter, refilled in place by
     * refreshMembers.
     */
    private List<TeamMember> members = new ArrayList<>();
    /**
     * Full copy of the member items last reported, before trimming for the strip.
     */
    private List<TeamMemberAdapter.MemberItem> memberItems = new ArrayList<>();
    /**
     * The exact list object given to the adapter in setupMemberList; refreshMembers must clear and
     * refill it in place, because assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<TeamMemberAdapter.MemberItem> displayedMemberItems = new ArrayList<>();

    private void setupMemberList() {
        // One binder type is registered, so MemberItem is the only item class the adapter can
        // bind.
        adapter.register(TeamMemberAdapter.MemberItem.class, new MemberBinder(presenter, sessionRegistry, this));
        adapter.setItems(displayedMemberItems);
        getBinding().memberRecycler.setAdapter(adapter);

        // Horizontal layout makes the member strip a single scrolling row of avatars.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        getBinding().memberRecycler.setLayoutManager(manager);
    }

    /**
     * 加载群信息
     */
    private void loadTeamInfo() {
        // The callback may arrive after the user has already tapped rows, which is why several
        // click handlers check team for null first.
        TeamDataCache.getInstance().fetchTeam(teamId, (success, result) -> {
            // A null result counts as failure just like success being false.
            if (success && result != null) {
                // onTeamUpdated stores the team field first; presenter.setTeam reads that field on
                // the next line, so swapping the two calls would hand the presenter null.
                onTeamUpdated(result);
                presenter.setTeam(team);
                // Members are requested only after the presenter holds the team.
                presenter.loadMembers();
            } else {
                onTeamNotExist();
            }
        });
    }

    private void onTeamNotExist() {
        ToastUtils.showShort(getString(StringResources.team_not_exist));
        // Closing here means no view callback expects a team after a failed fetch.
        finish();
    }

    /**
     * 刷新群消息提醒开关
     */
    private void refreshNotifyToggle() {
        // Reads the current do-not-disturb state once; the listener below captures this value, not
        // the switch position.
        boolean dnd = SessionConfigManager.get().isSessionNoDisturb(team.getId(), SessionTypeEnum.Team);
        // On the first call no listener is attached yet, so setting the initial state sends no
        // request.
        getBinding().dividerTransfer.toggleSwitch.setChecked(dnd);
        getBinding().dividerTransfer.toggleSwitch.setVisibility(View.VISIBLE);
        getBinding().dividerTransfer.valueText.setVisibility(View.GONE);

        getBinding().dividerTransfer.toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 设置免打扰
                String tip = dnd ? getString(StringResources.open_new_message_notify) : getString(StringResources.message_not_notify);
                // Sends !dnd rather than isChecked, so each tap requests the opposite of the state
                // captured when the listener was installed. The tip string is chosen from that
                // same captured value and prefixes both the success and failure toasts.
                SDKGlobal.getService(SettingsService.class).setSessionDnd(team.getId(), SessionTypeEnum.Team, !dnd).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        LoadingDialog.dismiss();
                        LogUtils.a("setSessionDnd success !");
                        ToastHelper.showSuccess(tip + "成功!");
                        // Re-running the method re-reads the stored state and installs a fresh
                        // listener whose captured value matches it, so the next tap flips from the
                        // new state.
                        refreshNotifyToggle();
                    }

                    @Override
                    public void onFailed(int i) {
                        LoadingDialog.dismiss();
                        ToastHelper.showError(tip + "失败!");
                        LogUtils.e("setSessionDnd onFailed ! errorCode : " + i);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        LoadingDialog.dismiss();
                        ToastHelper.showError(tip + "失败!");
                        LogUtils.e("setSessionDnd onException !", throwable);
                    }
                });
            }
        });
    }

    /**
     * 刷新置顶按钮
     */
    private void refreshTopToggle() {
        // Same pattern as the do-not-disturb switch, applied to the sticky-on-top setting of this
        // team session.
        boolean sticky = SessionConfigManager.get().isSessionSticky(team.getId(), SessionTypeEnum.Team);
        LogUtils.a("isSessionSticky : " + sticky);
        // The label is set here rather than in initView, so the row keeps its initView text until
        // the team loads.
        getBinding().dividerLeave.labelText.setText(getString(StringResources.message_top));
        getBinding().dividerLeave.toggleSwitch.setChecked(sticky);
        getBinding().dividerLeave.toggleSwitch.setVisibility(View.VISIBLE);
        getBinding().dividerLeave.valueText.setVisibility(View.GONE);

        getBinding().dividerLeave.toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 设置置顶
                String tip = sticky ? getString(StringResources.message_top_remove) : getString(StringResources.message_top);
                // Requests !sticky, the opposite of the captured state, whatever isChecked says.
                SDKGlobal.getService(SettingsService.class).setSessionSticky(team.getId(), SessionTypeEnum.Team, !sticky).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        LoadingDialog.dismiss();
                        LogUtils.a("setSessionDnd success !");
                        ToastHelper.showSuccess(tip + "成功!");
                        // Rebinds the listener with the fresh sticky value after a successful
                        // change.
                        refreshTopToggle();
                    }

                    @Override
                    public void onFailed(int i) {
                        LoadingDialog.dismiss();
                        ToastHelper.showError(tip + "失败!");
                        LogUtils.e("setSessionDnd onFailed ! errorCode : " + i);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        LoadingDialog.dismiss();
                        ToastHelper.showError(tip + "失败!");
                        LogUtils.e("setSessionDnd onException !", throwable);
                    }
                });
            }
        });
    }

    private void refreshCreatorName() {
        // Builds the creator line as name followed by an optional department path in parentheses.
        Map<String, Object> extension = team.getLocalExtension();

        String departName = "";
        String departPath;
        // When the local extension is null, the name stays empty and the path becomes empty, so
        // both fall back to the caches below.
        if (extension != null) {
            departName = (String) extension.get("creatername");
            departPath = (String) extension.get("createrpath");
        } else {
            departPath = "";
        }
        StringBuilder path = new StringBuilder();
        // An empty or missing "creatername" falls back to the creator's display name from the team
        // cache.
        if (TextUtils.isEmpty(departName)) {
            path.append(TeamDataCache.getInstance().getMemberDisplayName(team.getId(), team.getCreator()));
        } else {
            path.append(departName);
        }

        String desp = DepartInfoCache.getInstance().getUserDepartPath(team.getCreator());
        // Parentheses are added only if either path source is non-empty, and the extension path
        // wins over the department cache. Example: no extension, display name X and cache path P/Q
        // gives "X(P/Q)"; with both paths empty the line is just "X".
        if (!TextUtils.isEmpty(departPath) || !TextUtils.isEmpty(desp)) {
            path.append("(");
            if (TextUtils.isEmpty(departPath)) {
                path.append(desp);
            } else {
                path.append(departPath);
            }
            path.append(")");
        }
        getBinding().nameText.setText(path.toString());
    }

    private void refreshOwnerButtons() {
        // Each call replaces the click listeners, so calling again after isOwner changes switches
        // the actions cleanly.
        if (isOwner) {
            getBinding().titleText.setText(getString(StringResources.dismiss_team));
            // The owner's title action dismisses the team; onTeamDismissed then closes this
            // screen.
            getBinding().titleText.setOnClickListener(view -> presenter.dismissTeam());

            getBinding().memberLayout.setVisibility(View.VISIBLE);
            // Only the owner sees this layout, which starts choosing a new owner; the pick returns
            // as request code 101.
            getBinding().memberLayout.setOnClickListener(view -> {
                // 移交群主
                presenter.chooseTransferTarget();
            });
        } else {
            // Non-owners lose the transfer entry and get quit instead of dismiss on the same text
            // view.
            getBinding().memberLayout.setVisibility(View.GONE);
            getBinding().titleText.setText(getString(StringResources.quit_team));
            getBinding().titleText.setOnClickListener(view -> presenter.quitTeam());
        }
    }

    @Override
    protected void initData() {
        // Same key that start writes; a launch without it leaves teamId null.
        teamId = getIntent().getStringExtra("EXTRA_ID");

        // The order below matters: the presenter must exist for the binder in setupMemberList and
        // for the fetch callback, and observers are registered before the fetch starts.
        presenter = new TeamInfoPresenter(this, teamId, this);
        setupMemberList();
        presenter.registerTeamObservers(true);
        loadTeamInfo();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_advanced_team_details_info;
    }

    @Override
    protected void initView() {
        // Fixed labels and hints only; values that depend on the team are filled later by
        // onTeamUpdated.
        setTextById(getBinding().dividerDisband.valueText, StringResources.my_team_card);
        setTextById(getBinding().dividerInvite.labelText, StringResources.team_member);
        setTextById(getBinding().dividerExtra.labelText, StringResources.team_name);
        setTextById(getBinding().dividerHistory.labelText, StringResources.team_introduce);
        setTextById(getBinding().dividerHistory.valueText, StringResources.team_introduce_hint);
        setTextById(getBinding().dividerName.labelText, StringResources.team_annourcement);
        setTextById(getBinding().dividerName.valueText, StringResources.team_announce_hint);

        //文件
        setTextById(getBinding().dividerBlock.labelText, StringResources.team_file);

        setTextById(getBinding().dividerMute.labelText, StringResources.team_extension);
        setTextById(getBinding().dividerMute.valueText, StringResources.team_extension_hint);
        setTextById(getBinding().dividerDisband.labelText, StringResources.my_team_card);
        setTextById(getBinding().dividerTransfer.labelText, StringResources.message_not_notify);


        // The footer, notice, roles, card and privacy rows start hidden, and updateRoleFlags hides
        // the four mode rows again when roles arrive.
        getBinding().dividerFooter.getRoot().setVisibility(View.GONE);
        setTextById(getBinding().dividerFooter.labelText, StringResources.team_notification_config);

        getBinding().dividerNotice.getRoot().setVisibility(View.GONE);
        setTextById(getBinding().dividerNotice.labelText, StringResources.team_authentication);
        getBinding().dividerNotice.arrowImage.setVisibility(View.INVISIBLE);

        getBinding().dividerRoles.getRoot().setVisibility(View.GONE);
        setTextById(getBinding().dividerRoles.labelText, StringResources.team_invite);
        getBinding().dividerRoles.arrowImage.setVisibility(View.INVISIBLE);

        getBinding().dividerCard.getRoot().setVisibility(View.GONE);
        setTextById(getBinding().dividerCard.labelText, StringResources.team_info_update);
        getBinding().dividerNotice.arrowImage.setVisibility(View.INVISIBLE);

        getBinding().dividerPrivacy.getRoot().setVisibility(View.GONE);
        setTextById(getBinding().dividerPrivacy.labelText, StringResources.team_invitee_authentication);
        getBinding().dividerNotice.arrowImage.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.backButton.setOnClickListener(view -> finish());

        getBinding().headerLayout.setOnClickListener(view -> {
            // Header tap delegates message search to the presenter.
            presenter.openSearchMessage();

        });

        getBinding().containerLayout.setOnClickListener(view -> {
            // Clearing the chat history is likewise left to the presenter.
            presenter.clearHistory();
        });

        // 群名片
        getBinding().dividerDisband.getRoot().setOnClickListener(view -> {
            // The nickname screen gets the row's current text as its starting value, which
            // setTeamNick keeps up to date.
            AdvancedTeamNicknameActivity.start(AdvancedTeamDetailsInfoActivity.this, getBinding().dividerDisband.valueText.getText().toString());
        });

        // 浏览群成员
        getBinding().dividerInvite.valueText.setOnClickListener(view -> AdvancedTeamMemberActivity.start(AdvancedTeamDetailsInfoActivity.this, teamId, 102));

        // 群名称
        getBinding().dividerExtra.getRoot().setOnClickListener(view -> {
            // Guards against taps before fetchTeam has returned.
            if (team == null) return;
            // The last argument is the combined owner-or-manager flag as it stands at tap time.
            TeamPropertySettingActivity.start(AdvancedTeamDetailsInfoActivity.this, teamId, TeamFieldEnum.Name, team.getName(), isOwner || isManager);
        });

        // 群简介
        getBinding().dividerHistory.getRoot().setOnClickListener(view -> {
            if (isManager || isOwner) {
                // Non-managers get no response; the current introduction comes from team, not from
                // the row text.
                TeamPropertySettingActivity.start(AdvancedTeamDetailsInfoActivity.this, teamId, TeamFieldEnum.Introduce, team.getIntroduce(), isOwner || isManager);
            }
        });

        // 群公告
        getBinding().dividerName.getRoot().setOnClickListener(view -> {
            // Opens the announcement screen unless the row's text equals the without_content
            // string.
            if (!getBinding().dividerName.valueText.getText().equals(getString(StringResources.without_content))) {
                AdvancedTeamAnnounceActivity.start(AdvancedTeamDetailsInfoActivity.this, teamId, isOwner || isManager);
            }
        });

        // 群文件
        getBinding().dividerBlock.getRoot().setOnClickListener(view -> {
            // The file link needs the team name and id, so it waits for the team.
            if (team == null) return;

            String webToken = AppCache.getInstance().getWebUrl();
            // The whole redirect path, team name included, is URL-encoded as one query value, so
            // its own ?, & and = do not split the outer query; the access token is appended
            // unencoded.
            String url = webToken + "?token=" + SDKSharedPreferences.getInstance().getAccessToken() + "&redirect=" + EncodeUtils.urlEncode("/group/list?puuid=group&name=" + team.getName() + "&scenes=Group&groupId=" + team.getId());
            // Request code 124 has no case in onActivityResult, so its result falls to default and
            // is ignored.
            ARouter.getInstance().build("/app/WebFileWordActivity").withString("url", url).withString("title", getString(StringResources.team_file)).navigation(this, 124);
        });

        // 群扩展
        getBinding().dividerMute.getRoot().setOnClickListener(view -> {
            if (team == null) return;
            // This row is hidden by onTeamUpdated, but its listener stays wired.
            TeamPropertySettingActivity.start(AdvancedTeamDetailsInfoActivity.this, teamId, TeamFieldEnum.Extension, team.getExtension(), isOwner || isManager);
        });

        // Requests the opposite of the held team's mute flag; the label and toasts read
        // team.mute() again when the call returns.
        getBinding().dividerFooter.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 静音
                UcSTARSDKClient.getService(TeamService.class).muteTeam(teamId, !team.mute()).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        getBinding().dividerFooter.valueText.setText(getString(team.mute() ? StringResources.close : StringResources.open));
                        ToastUtils.showShort(team.mute() ? "关闭消息提醒" : "开启消息提醒");
                    }

                    @Override
                    public void onFailed(int i) {
                        Log.d("BaseUIActivity", "muteTeam failed code:" + i);
                        ToastUtils.showShort(team.mute() ? "开启消息提醒失败" : "关闭消息提醒失败");
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        ToastUtils.showShort(team.mute() ? "开启消息提醒失败" : "关闭消息提醒失败");
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped before data is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 104:
                // The chosen file path goes straight to the presenter for the icon upload.
                String post = data.getStringExtra("file_path");

                presenter.uploadIcon(post);
                break;
            case 20:
                // New nickname from the nickname screen is saved through the presenter.
                presenter.updateMyNick(data.getStringExtra("EXTRA_NAME"));
                break;
            case 101:
                // Only the first selected id is used as the new owner; a missing or empty list
                // does nothing.
                ArrayList<String> result = data.getStringArrayListExtra("RESULT_DATA");
                if (result != null && !result.isEmpty()) {
                    presenter.transferOwner(result.get(0));
                }
                break;
            case 11:// 设置成管理员
                // Both flags default to false, so a result without them clears admin status and
                // removes nobody.
                boolean isAdmin = data.getBooleanExtra("EXTRA_ISADMIN", false);
                boolean isRemove = data.getBooleanExtra("EXTRA_ISREMOVE", false);
                final String uid = data.getStringExtra("EXTRA_ID");
                // The manager update is issued before the optional removal of the same member.
                presenter.updateManager(isAdmin, uid);
                if (isRemove) {
                    presenter.removeMember(uid);
                }
                break;
            case 103:
                // A missing or empty selection adds no one.
                ArrayList<String> addData = data.getStringArrayListExtra("RESULT_DATA");
                if (addData != null && !addData.isEmpty()) {
                    presenter.addMembers(addData);
                }
                break;
            // Matches the request code used when the member list row opens the member screen.
            case 102:
                boolean isChanged = data.getBooleanExtra("EXTRA_DATA", false);
                // Members are reloaded only if that screen reported a change.
                if (isChanged) {
                    presenter.loadMembers();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees what the shared avatar loader holds for this activity once the screen is gone.
        sessionRegistry.release(this);
    }

    @Override
    public void showEmptyMembers() {
        LogUtils.a("hideMemberList");
        // Hides both the avatar strip and the member count row.
        getBinding().memberRecycler.setVisibility(View.GONE);
        getBinding().dividerInvite.getRoot().setVisibility(View.GONE);
    }

    @Override
    public void clearMemberItems() {
        LogUtils.a("showMemberList");
        // Makes the strip and member count row visible again; the items themselves are left
        // untouched.
        getBinding().memberRecycler.setVisibility(View.VISIBLE);
        getBinding().dividerInvite.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * context must be an Activity, since it is cast to start for result with request code 4.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_ID", teamId);
        intent.setClass(context, AdvancedTeamDetailsInfoActivity.class);
        ((Activity) context).startActivityForResult(intent, 4);
    }

    @Override
    public void onTeamDismissed() {
        finish();
    }

    private void setTextById(TextView textView, @StringRes int text) {
        // Resolves the string resource id through TextView.setText.
        textView.setText(text);
    }

    @Override
    public void refreshView() {
        LogUtils.a("updateAdapter");
        // Rebinds every visible item from displayedMemberItems.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateRoleFlags(boolean isSelfAdmin, boolean isSelfManager) {
        LogUtils.a("updateAuthenView isSelfAdmin : " + isSelfAdmin + " isSelfManager : " + isSelfManager);
        // Only the manager flag is stored; owner status comes from the creator check in
        // onTeamUpdated.
        isManager = isSelfManager;

        // These four mode rows are hidden whatever the flags say.
        getBinding().dividerNotice.getRoot().setVisibility(View.GONE);
        getBinding().dividerRoles.getRoot().setVisibility(View.GONE);
        getBinding().dividerCard.getRoot().setVisibility(View.GONE);
        getBinding().dividerPrivacy.getRoot().setVisibility(View.GONE);

        // Hints show when the introduction or announcement text is empty; the file row shows no
        // hint and its extra image is hidden.
        getBinding().dividerHistory.valueText.setHint(StringResources.without_content);
        getBinding().dividerName.valueText.setHint(StringResources.without_content);
        getBinding().dividerBlock.valueText.setHint("");
        getBinding().dividerBlock.extraImage.setVisibility(View.INVISIBLE);
    }


    @SuppressLint("DefaultLocale")
    @Override
    public void refreshMembers(List<TeamMember> members, List<TeamMemberAdapter.MemberItem> dataSource,int teamCount) {
        LogUtils.a("updateTeamMemberDataSource dataSource : " + displayedMemberItems + " count : " + teamCount);
        this.members.clear();
        this.members.addAll(members);

        this.memberItems.clear();
        this.memberItems.addAll(dataSource);
        displayedMemberItems.clear();
        // 超过 7 人时只显示前 6 个和最后一个
        if (dataSource.size() > 7) {
            // Keeps indexes 0 to 5 and then adds the last item. Example: 10 items show indexes 0
            // to 5 and 9, seven in all; exactly 7 items skip this branch and all seven show.
            for (int i = 0; i < dataSource.size(); i++) {
                if (i < 6) {
                    displayedMemberItems.add(dataSource.get(i));
                }
            }
            displayedMemberItems.add(dataSource.get(dataSource.size() - 1));
        } else {
            displayedMemberItems.addAll(dataSource);
        }
        // The adapter already holds displayedMemberItems, so notifying is enough to show the
        // refilled list.
        adapter.notifyDataSetChanged();
        // The count shown comes from teamCount, not from the size of the list.
        getBinding().dividerInvite.valueText.setText(String.format("共%d人", teamCount));
    }

    @Override
    public void setTeamNick(String ctvNewData) {
        LogUtils.a("updateTeamBusinessCard : " + ctvNewData);
        // This text is also the starting value handed to the nickname screen.
        getBinding().dividerDisband.valueText.setText(ctvNewData);
    }

    @Override
    public void onTeamUpdated(Team team) {
        this.team = team;

        // A null team closes the screen, and the return keeps the creator lookup below from
        // running.
        if (this.team == null) {
            ToastUtils.showShort(getString(StringResources.team_not_exist));
            finish();
            return;
        }
        creatorId = this.team.getCreator();
        // Requires a non-null creator. Owner mode holds only while the creator equals the
        // logged-in account.
        isOwner = creatorId.equals(AccountManager.getAccount());

        getBinding().toolbar.toolbarTitle.setText(team.getName());
        // Must follow the isOwner assignment, which decides between dismiss and quit.
        refreshOwnerButtons();// 群主按钮

        // Uses a new loader rather than the shared sessionRegistry.
        new AvatarLoader().loadTeamAvatar(team.getId(), getBinding().avatarImage);

        getBinding().quitText.setText(team.getName());
        getBinding().avatarName.setText("");
        // Shows the team's creation time formatted by TimeFormatter.
        getBinding().noticeText.setText(TimeFormatter.formatTime(team.getCreateTime(), true));


        // These three read the team field, so they must run after it is assigned above.
        refreshCreatorName();
        refreshTopToggle();// 是否置顶
        refreshNotifyToggle();// 消息免打扰

        getBinding().dividerExtra.valueText.setText(team.getName());
        getBinding().dividerHistory.valueText.setText(team.getIntroduce());
        getBinding().dividerMute.valueText.setText(team.getExtension());
        // The extension row is filled and then hidden.
        getBinding().dividerMute.getRoot().setVisibility(View.GONE);
        getBinding().dividerFooter.valueText.setText(team.mute() ? "关闭" : "开启");
        getBinding().dividerInvite.valueText.setText("共" + team.getMemberCount() + "人");
        // The announcement passes through presenter.getTeamNick before display.
        getBinding().dividerName.valueText.setText(presenter.getTeamNick(team.getAnnouncement()));

        // Each mode row shows text derived from the team's mode by ContactOptionFactory, although
        // the rows stay hidden.
        getBinding().dividerNotice.valueText.setText(ContactOptionFactory.getModeText(team.getVerifyType()));
        getBinding().dividerRoles.valueText.setText(ContactOptionFactory.getModeText(team.getTeamInviteMode()));
        getBinding().dividerCard.valueText.setText(ContactOptionFactory.getModeText(team.getTeamUpdateMode()));
        getBinding().dividerPrivacy.valueText.setText(ContactOptionFactory.getModeText(team.getTeamBeInviteMode()));
    }

    /**
     * Member-item clicks reported by MemberBinder end here with no action.
     */
    @Override
    public void onItemClick(int position, TeamMemberAdapter.MemberItem data) {

    }
}
