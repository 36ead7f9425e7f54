/*
 * Call action: on click it shows a dialog offering a video or voice call, then fetches the peer's
 * user info for the session id. It logs in to the TRTC calling module with the stored user
 * signature and opens the video or audio call screen. The call type travels as 2 for video and 1
 * for voice from the dialog through startCall and startCallWithUser. Each step stops quietly if
 * its input is missing: no session id, no user info or extension map, or an empty signature. A
 * failed login shows a toast.
 */
package com.teldadex.sdk.uikit.session.actions;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.ActionItem;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.tencent.liteav.bean.UserInfo;
import com.tencent.liteav.login.model.ProfileManager;
import com.tencent.liteav.trtccalling.ui.audiocall.TRTCAudioCallActivity;
import com.tencent.liteav.trtccalling.ui.videocall.TRTCVideoCallActivity;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.ixtero.android.sdk.uinfo.UserService;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceCallAction extends PickImageAction {
    private Context context;
    private String sessionId;
    private SessionTypeEnum sessionType;
    ActionDialog dialog;

    /**
     * In a team session the panel label reads as a meeting, otherwise as a call. The context must
     * be an Activity because the dialog casts it.
     */
    public VoiceCallAction(Context context, String sessionId, SessionTypeEnum sessionType) {
        super(DrawableIds.nim_message_plus_metting_selector, sessionType.equals(SessionTypeEnum.Team) ? StringResources.input_panel_media_metting : StringResources.input_panel_media_call, true);
        this.context = context;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    @Override
    public void onClick() {
        // With no session id the click shows nothing.
        if (sessionId != null) {
            List<String> strings = new ArrayList<>();
            strings.add(sessionId);
            List<ActionItem> callItems = new ArrayList<>();
            callItems.add(new ActionItem(DrawableIds.ic_video_call_logo, "视频通话"));
            callItems.add(new ActionItem(DrawableIds.ic_voice_call_logo, "语音通话"));
            // Position 0 is the first item, video, mapped to call type 2, and any other position
            // gives voice, type 1. The dialog is dismissed after startCall returns.
            dialog = new ActionDialog((Activity) context, callItems, (position, item) -> {
                if (position == 0) {
                    startCall(2);
                } else {
                    startCall(1);
                }
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    @Override
    protected void onPicked(File file) {
        // 图片路径发送
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }

    @Override
    protected void onPickedVideo(File file, long l, int i, int i1) {
    }

    private void startCall(int callType) {
        if (sessionId != null) {
            List<String> strings = new ArrayList<>();
            strings.add(sessionId);
            // The fetch is asynchronous, and only the first returned entry is used. The call goes
            // ahead only when that entry has an extension map.
            UcSTARSDKClient.getService(UserService.class).fetchUserInfo(strings).setCallback(new RequestCallbackWrapper<List<IxteRoUserInfo>>() {
                @Override
                public void onResult(int i, List<IxteRoUserInfo> ixteRoUserInfos, Throwable throwable) {
                    if (ixteRoUserInfos != null && ixteRoUserInfos.size() > 0) {
                        IxteRoUserInfo chatUserInfo = ixteRoUserInfos.get(0);
                        if (chatUserInfo != null && chatUserInfo.getExtensionMap() != null) {
                            startCallWithUser(chatUserInfo, callType);
                        }
                    }
                }
            });
        }
    }

    private void startCallWithUser(IxteRoUserInfo chatUserInfo, int callType) {
        // The signature is read from the default SPUtils store under "user_sig"; when it is empty,
        // the method returns without any message.
        String userSig = SPUtils.getInstance().getString("user_sig");
        if (StringUtils.isEmpty((CharSequence) userSig)) {
            return;
        }
        String userId = chatUserInfo.getAccount();
        // The display name falls back to the account when the name is empty, e.g. account u1 with
        // no name shows as u1.
        String userName = StringUtils.isEmpty((CharSequence) chatUserInfo.getName()) ? chatUserInfo.getAccount() : chatUserInfo.getName();
        String userAvatar = new AvatarLoader().getAvatarUrl(userId);
        //登录
        ProfileManager.getInstance().autoLogin(userId, userName, userAvatar, chatUserInfo.getAccount(), userSig, new ProfileManager.ActionCallback() {
            @Override
            public void onSuccess() {
                UserInfo userInfo = new UserInfo();
                // The caller's own profile comes from the user-info cache for the current account.
                UserInfoProvider.UserInfo accountInfo = UcUserInfoCache.getInstance().getUserInfo(AccountManager.getCurrentAccount());
                userInfo.userId = accountInfo.getAccount();
                userInfo.userAvatar = new AvatarLoader().getAvatarUrl(userInfo.userId);
                userInfo.userName = StringUtils.isEmpty((CharSequence) accountInfo.getName()) ? userInfo.userId : accountInfo.getName();
                LogUtils.a("selfInfo ==> userId : " + userInfo.userId + " userAvatar: " + userInfo.userAvatar + " userName + " + userInfo.userName);
                List<UserInfo> list = new ArrayList<>();

                UserInfo callInfo = new UserInfo();
                callInfo.userId = userId;
                callInfo.userAvatar = userAvatar;
                callInfo.userName = userName;
                LogUtils.a("callUserInfo ==> userId : " + userInfo.userId + " userAvatar: " + userInfo.userAvatar + " userName + " + userInfo.userName);
                // The callee list holds exactly one entry, the session peer.
                list.add(callInfo);
                // Type 2 opens the video call screen, and any other value opens the audio screen.
                if (2 == callType) {
                    TRTCVideoCallActivity.startCallSomeone(context, userInfo, list);
                } else {
                    TRTCAudioCallActivity.startCallSomeone(context, userInfo, list);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.a("onFailed  code : " + code + " msg : " + msg);
                // The toast text means call failed, followed by the message from the login
                // callback.
                ToastUtils.showShort("呼叫失败 ："+msg);
            }
        });
    }
}
