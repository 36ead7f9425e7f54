/*
 * Adapts the chat screen to a team. Sending is refused unless the current user is still a member
 * and not muted. @-mentions are collected in a map and turned into a forced push when the message
 * goes out. Mentions arrive two ways: typing "@", which opens the member list and returns with
 * request code 16, or an avatar long-press event delivered through RxBus. A broadcast receiver
 * shows or hides a conference bar, and the join link broadcasts the stored conference bundle back
 * out. The receiver and the RxBus subscription set up in onActivityCreated are released in
 * onDestroy.
 */
package com.teldadex.sdk.uikit.session.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.recent.AitHelper;
import com.teldadex.sdk.uikit.session.bean.TeamMemberVO;
import com.teldadex.sdk.uikit.session.listener.TeamInfoListener;
import com.teldadex.sdk.uikit.session.module.input.InputTextWatcher;
import com.teldadex.sdk.uikit.team.activity.TeamMemberListActivity;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.MemberPushOption;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 群聊界面
 */
public class TeamMessageFragment extends MessageFragment implements TeamInfoListener {

    private ProgressDialog joinProgress;
    private Bundle vidyoData;
    private FrameLayout notifyBarPanel;
    private TextView joinButton;
    private Team team;

    /**
     * Keyed by account, so mentioning the same member twice keeps one entry. It is null until the
     * first mention and set back to null after each send that used it.
     */
    private Map<String, TeamMember> aitMembers;// 待推送的@成员
    /**
     * Raised only while insertAitMember runs, so the "@" it writes into the box does not make
     * aitWatcher open the member list.
     */
    private boolean avatarLongClicking = false;//是否长按头像

    /**
     * Nulls the field after dismissing, so a repeated call does nothing.
     */
    private void dismissJoinProgress() {
        if (joinProgress != null) {
            joinProgress.dismiss();
            joinProgress = null;
        }
    }

    public void subscribeAvatarLongClick() {
        // The subscription is keyed by this fragment, which is what onDestroy passes to
        // unregister.
        RxBus.getDefault().subscribe(this, "onAvatarLongClick", new RxBus.Callback<TeamMemberVO>() {
            @Override
            public void onEvent(TeamMemberVO user) {
                avatarLongClicking = true;
                inputPanel.insertAitMember(user);
                avatarLongClicking = false;

                addAitMember(user);
                LogUtils.a(user);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super must run first because it builds inputPanel in setupPanels, and the calls that
        // follow use it.
        super.onActivityCreated(savedInstanceState);
        inputPanel.setTextWatcher(aitWatcher);
        inputPanel.setTeamInfoListener(this);
        notifyBarPanel = (FrameLayout) findView(IdRes.team_notify_bar_panel);
        joinButton = (TextView) findView(IdRes.team_join);
        joinButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This progress dialog is non-cancelable and stays up until onPause dismisses it.
                joinProgress = ProgressDialog.show(getContext(), null, "正在加入会议...", true, false);
                Intent intent = new Intent();
                intent.setAction("team_vidyo_action_join");
                // Sends whatever bundle the last show broadcast stored; it is null if none has
                // arrived.
                intent.putExtra("vData", vidyoData);
                getActivity().sendBroadcast(intent);
            }
        });
        vidyoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // "show" keeps the bundle and reveals the bar only when its "target" is this chat's team.
                // "cancel" hides it when "cancelId" equals the kept "globId", which matches the id
                // broadcast by MessageFragment.
                if (intent.getAction().equals("team_vidyo_action_show")) {
                    vidyoData = intent.getBundleExtra("vData");
                    if (vidyoData != null && vidyoData.size() > 0 && sessionAccount.equals(vidyoData.getString("target"))) {
                        notifyBarPanel.setVisibility(View.VISIBLE);
                    }
                } else if (intent.getAction().equals("team_vidyo_action_cancel")) {
                    String id = intent.getStringExtra("cancelId");
                    if (vidyoData != null && vidyoData.size() > 0 && id != null && id.equals(vidyoData.getString("globId"))) {
                        notifyBarPanel.setVisibility(View.GONE);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("team_vidyo_action_show");
        intentFilter.addAction("team_vidyo_action_cancel");
        // Registered on the activity and unregistered from the same activity in onDestroy.
        getActivity().registerReceiver(vidyoReceiver, intentFilter);
        subscribeAvatarLongClick();
    }

    private BroadcastReceiver vidyoReceiver;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not OK returns before super, so it reaches neither panel.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 16:
                TeamMember member = (TeamMember) data.getSerializableExtra("RESULET_EXTRA_DATA");
                // the picked account completes the "@" typed before the list opened
                EditText input = (EditText) findView(IdRes.editTextMessage);
                // selectionStart is -1 when the field has no selection, so it is clamped to 0. For
                // example, with the cursor at 4 after "hi @", the text becomes "hi @u1001 ". The
                // trailing space is what buildPushOption's pattern needs.
                input.getText().insert(Math.max(input.getSelectionStart(), 0), member.getAccount() + " ");
                addAitMember(member);
                break;
            default:
                break;
        }

        // Runs after the team-specific handling, so a code-16 result also goes on to the base
        // class and its panels.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending mentions are discarded along with the fragment.
        aitMembers = null;
        getActivity().unregisterReceiver(vidyoReceiver);
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissJoinProgress();
    }

    public void setTeam(Team team) {
        this.team = team;
        // 检查当前用户是否还是群成员
        if (team == null || !team.isMyTeam()) {
            // This method only ever disables input; it has no path that enables it.
            inputPanel.setInputEnabled(false, getActivity());
        }
    }

    @Override
    public boolean canSendMessage(IMMessage message) {
        // Runs before the base class sends. A team that was never set blocks sending the same way
        // as a team the user has left.
        if (team == null || !team.isMyTeam()) {
            Toast.makeText(getActivity(), StringResources.team_send_message_not_allow, Toast.LENGTH_SHORT).show();
            return false;
        }

        // A member missing from the cache may send. Only a cached member marked mute is blocked.
        TeamMember member = TeamDataCache.getInstance().getTeamMember(team.getId(), SDKGlobal.currAccount());
        if (member != null && member.isMute()) {
            Toast.makeText(getActivity(), "你已被禁言，不能发送消息", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // Mentions are attached before the base checks run and are cleared right away, so each
        // collected set applies to one send.
        if (aitMembers != null && !aitMembers.isEmpty()) {
            message.setMemberPushOption(buildPushOption(aitMembers, message));
            aitMembers = null;
        }

        return super.sendMessage(message);
    }

    // 输入@时打开群成员列表
    InputTextWatcher aitWatcher = new InputTextWatcher() {

        @Override
        public void onTextChanged(Editable editable, int start, int count) {
            // Deletions report count 0 and are ignored. Typing "@" at index 5 gives start 5 and
            // count 1, and subSequence(5, 6) is "@", so the list opens. Pasting "@x" gives count
            // 2, so it does not.
            if (count <= 0) {
                return;
            }
            // Skips the check when the reported range runs past the end of the current text.
            if (editable.length() >= start + count) {
                CharSequence s = editable.subSequence(start, start + count);
                //非长按输入@的话，执行回调页面
                if (!avatarLongClicking && s != null && s.toString().equals("@")) {
                    TeamMemberListActivity.start(getActivity(), team.getId());
                }
            }
        }
    };

    public void addAitMember(TeamMember member) {
        if (aitMembers == null) {
            aitMembers = new HashMap<>();
        }

        aitMembers.put(member.getAccount(), member);
    }

    // 组装推送列表
    private MemberPushOption buildPushOption(Map<String, TeamMember> aitTeamMember, IMMessage message) {
        // Works in two passes over the mention map. The first removes accounts whose "@account "
        // no longer appears in the content. Because removedMember is the same map object as the
        // argument, these removals also change the caller's map. The second replaces each kept
        // "@account " with "@" plus the name from AitHelper and records the account.
        if (message == null || aitTeamMember == null) {
            return null;
        }

        List<String> pushList = null;
        List<String> pushContent = new ArrayList<>();
        String content = message.getContent();

        // 检查哪些人被删掉了
        Map<String, TeamMember> removedMember = aitTeamMember;
        Iterator<String> iterator = removedMember.keySet().iterator();
        while (iterator.hasNext()) {
            String account = iterator.next();
            // Pattern.quote keeps dots or other symbols in an account from being read as regex
            // syntax.
            Pattern pattern = Pattern.compile("(@" + Pattern.quote(account) + " )");
            Matcher aitMatcher = pattern.matcher(content);
            if (aitMatcher.find()) {
                continue;
            }

            iterator.remove();
        }

        for (String account : removedMember.keySet()) {
            String name = AitHelper.getAitName(aitTeamMember.get(account));
            // quoteReplacement keeps a "$" or "\" in the name from being read as a group
            // reference. For example, "@u1 hi @u2" with members u1 and u2 keeps only u1, because
            // "@u2" has no trailing space, and the text becomes "@<u1's name> hi @u2".
            content = content.replaceAll("(@" + Pattern.quote(account) + " )", Matcher.quoteReplacement("@" + name + " "));
            pushContent.add(account);
        }

        // pushContent holds account strings, so this test fails only when some account is exactly
        // "@". Otherwise the kept accounts become the push list.
        if (!pushContent.contains("@")) {
            pushList = pushContent;
        }

        // message内容重新写入昵称替换后内容
        message.setContent(content);
        // The forced push carries the rewritten content and targets the kept accounts. The list is
        // still passed when it is empty because every mention was removed.
        MemberPushOption option = new MemberPushOption();
        option.setForcePush(true);
        option.setForcePushContent(message.getContent());
        option.setForcePushList(pushList);
        return option;
    }
}
