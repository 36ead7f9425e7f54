/*
 * Drives one chat screen. It reads the account, session type, anchor message and customization
 * from its arguments, builds a message list panel and an input panel over the inflated view, and
 * subscribes to incoming messages and read receipts from the SDK. Outgoing messages come back
 * through sendMessage, which checks them and fills in push text, the receipt flag and sender
 * details. It then hands them to the SDK service and then to the list panel. The lifecycle hooks
 * keep the SDK's current chatting account matched to visibility. A session id parked in
 * PendingSessionHolder decides whether the next sent message asks for a receipt. Subclasses can
 * narrow sending through canSendMessage and extend the action list.
 */
package com.teldadex.sdk.uikit.session.fragment;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.MessageConverter;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.cache.DepartInfoCache;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.fragment.TFragment;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.PendingSessionHolder;
import com.teldadex.sdk.uikit.session.actions.BaseAction;
import com.teldadex.sdk.uikit.session.actions.DingAction;
import com.teldadex.sdk.uikit.session.actions.ImageAction;
import com.teldadex.sdk.uikit.session.actions.TakeImageAction;
import com.teldadex.sdk.uikit.session.actions.VideoAction;
import com.teldadex.sdk.uikit.session.actions.VoiceCallAction;
import com.teldadex.sdk.uikit.session.filter.MessageCallback;
import com.teldadex.sdk.uikit.session.filter.SessionContext;
import com.teldadex.sdk.uikit.session.module.input.ActionsHelper;
import com.teldadex.sdk.uikit.session.module.input.ActionsPagerAdapter;
import com.teldadex.sdk.uikit.session.module.input.InputPanel;
import com.teldadex.sdk.uikit.session.module.list.MessageListPanel;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.avchat.AVChatAttachmentImpl;
import com.ixtero.android.chatroom.sensitiveword.SensitiveWordHelper;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomMessageConfig;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.MessageReceipt;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息收发模块。组合了消息收发所需的各个功能模块：MessageListPanel负责消息列表的展示和一些特定操作；InputPanel负责底部输入框和控制栏；
 */
public class MessageFragment extends TFragment implements MessageCallback {

    protected String sessionAccount; // 聊天对象帐号，或者以此作为标识
    protected SessionTypeEnum sessionType; // 聊天类型：单聊或群组

    public InputPanel inputPanel; // 输入面板
    protected MessageListPanel messageListPanel;  // 消息列表

    private SessionCustomization customization;
    private View rootView;

    /**
     * Throttle flag for receipt events. While true, the next receipt refreshes the list at once
     * and lowers it.
     */
    private boolean receiptRefreshable = true;
    /**
     * Throttle flag for incoming batches. While true, the next batch scrolls to its first message
     * at once and lowers it.
     */
    private boolean firstBatchPending = true;

    /**
     * Turns on the receipt flag only when the session id parked in PendingSessionHolder equals the
     * message's session id, and creates a config if the message has none. The holder is then
     * emptied, so only the first message sent after the id was parked asks for a receipt. Later
     * sends leave through the early return.
     */
    private void enableReceiptIfPending(IMMessage message) {
        String pendingId = PendingSessionHolder.getInstance().getSessionId();
        if (TextUtils.isEmpty(pendingId) || !pendingId.equals(message.getSessionId())) {
            // 不存在待处理情况， 或者不是当前message
            return;
        }

        CustomMessageConfig config = message.getConfig();
        if (config == null) {
            config = new CustomMessageConfig();
        }
        config.enableReceipt = true;
        message.setConfig(config);

        PendingSessionHolder.getInstance().setSessionId("");
    }

    /**
     * ***************************** 生命周期 **********************************
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 移除会话缓存
        PendingSessionHolder.getInstance().setSessionId("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(LayoutIds.nim_message_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupPanels uses rootView from onCreateView and the host activity, so it runs once both
        // exist.
        setupPanels();
    }

    private void setupPanels() {
        // The arguments are read under the keys "account", "type", "anchor", "customization" and
        // "isBroadcast"; the code below expects the first two to be present.
        sessionAccount = getArguments().getString("account");

        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");

        IMMessage anchor = (IMMessage) getArguments().getSerializable("anchor");
        // customization must be assigned before createActions runs further down, because that
        // method appends customization.actions.
        customization = (SessionCustomization) getArguments().getSerializable("customization");

        // One SessionContext is shared by both panels and passes this fragment to them as their
        // MessageCallback.
        SessionContext sessionContext = new SessionContext(getActivity(), sessionAccount, sessionType, this);
        // 初始化消息列表，传递给内部各个组件
        if (messageListPanel == null) {
            // Panels are created once. If setupPanels runs again on the same instance, the
            // existing panels are reloaded with the new context and anchor instead of being
            // rebuilt.
            messageListPanel = new MessageListPanel(sessionContext, rootView, anchor, false, false, sessionAccount, sessionType);
        } else {
            messageListPanel.reload(sessionContext, anchor);
        }

        // 初始化输入框
        if (inputPanel == null) {
            inputPanel = new InputPanel(sessionContext, rootView, createActions());
            inputPanel.setCustomization(customization);
        } else {
            inputPanel.reload(sessionContext, customization);
        }
        // This runs on both the create and reload paths, so the input panel always gets the
        // current account.
        inputPanel.setSessionInfo(sessionAccount, sessionContext.activity);

        // 注册观察者
        registerObservers(true);

        // 背景
        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }
        // getBoolean defaults to false, so without the key the bottom bar is shown. Broadcast
        // sessions hide it.
        boolean isBroadcast = getArguments().getBoolean("isBroadcast");
        if (isBroadcast) {
            ((LinearLayout) rootView.findViewById(IdRes.messageActivityBottomLayout)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) rootView.findViewById(IdRes.messageActivityBottomLayout)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * One method serves both directions: true during setup and false from onDestroy. The same
     * observer instances are passed each time, so the SDK can match them for removal.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = UcSTARSDKClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageObserver, register);
        service.observeMessageReceipt(receiptObserver, register);
    }

    // 操作面板集合
    protected List<BaseAction> createActions() {
        // Built-in actions are added in a fixed order: image, take image, video, voice call for
        // P2P sessions only, then ding. Actions from the customization are appended after these.
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new TakeImageAction());
        actions.add(new VideoAction());
        if (sessionType == SessionTypeEnum.P2P) {
            actions.add(new VoiceCallAction(getActivity(), sessionAccount, sessionType));

        }
        actions.add(new DingAction(getActivity(), sessionAccount, sessionType));
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    public void refreshMessages() {
        messageListPanel.refreshMessageList();
    }

    public void reloadMessages() {
        messageListPanel.reloadMessageList();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 2 and 4 stop here and reach neither panel. Every other result goes to the
        // input panel first, then to the list panel.
        switch (requestCode) {
            case 2:
            case 4:

                break;

            default:
                inputPanel.onActivityResult(requestCode, resultCode, data);
                messageListPanel.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        messageListPanel.onResume();

        // Tells the SDK which chat is on screen. onPause resets it to none, so the two calls must
        // stay paired.
        UcSTARSDKClient.getService(MsgService.class).setChattingAccount(sessionAccount, sessionType);
        // The hardware volume keys adjust the voice-call stream while this chat is shown.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); // 默认使用听筒播放
        queryTeamInfo();
    }

    public void queryTeamInfo() {
        // Only team sessions broadcast "team_query_and_show" with the team id, and this happens on
        // every resume. P2P sessions send nothing.
        if (sessionType.equals(SessionTypeEnum.Team)) {
            Intent intent = new Intent();
            intent.setAction("team_query_and_show");
            intent.putExtra("teamId", sessionAccount);
            getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UcSTARSDKClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        messageListPanel.onDestroy();
        // This mirrors the registration in setupPanels. Without it the SDK would keep delivering
        // to both observers after the fragment is destroyed.
        registerObservers(false);
    }

    public boolean handleBackPressed() {
        // The action panel is always hidden first. Back is then consumed by whichever succeeds
        // first: collapsing the input, then the list panel's own handling. Returning false lets
        // the host handle the press.
        inputPanel.hideActionPanel();
        if (inputPanel.collapse(true)) {
            return true;
        }
        if (messageListPanel.onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isInputPanelIdle() {
        return !inputPanel.isBusy();
    }

    @Override
    public void collapseInput() {
        inputPanel.collapse(false);
    }

    /**
     * ************************* 消息收发 **********************************
     */
    // 发送消息后，更新本地消息列表
    @Override
    public boolean sendMessage(IMMessage message) {
        // Order matters here. A rejected message returns false before any push text, receipt flag
        // or extension is written. The SDK send happens before the list panel is told, so the list
        // only shows messages already handed to the service.
        if (!canSendMessage(message) || hasSensitiveWord(message)) {
            return false;
        }

        setPushInfo(message);

        enableReceiptIfPending(message);

        // Builds the local extension from up to four optional entries. sendername is stored only
        // when the cached name differs from the raw account id: for example, name "Lee" for
        // account "u1001" adds it, while a cache that returns the id itself adds nothing.
        // senderpath, role and teamtype are skipped when empty or unavailable.
        String departPath = DepartInfoCache.getInstance().getUserDepartPath(SDKGlobal.currAccount());
        Map<String, Object> localExtension = message.getLocalExtension();
        if (localExtension == null) {
            localExtension = new HashMap<>();
        }
        String sendeName = UcUserInfoCache.getInstance().getUserName(SDKGlobal.currAccount());
        if (!TextUtils.equals(sendeName, SDKGlobal.currAccount())) {
            localExtension.put("sendername", sendeName);
        }
        if (!TextUtils.isEmpty(departPath)) {
            localExtension.put("senderpath", departPath);
        }
        if (!TextUtils.isEmpty(RoleManagerUtil.getInstance().getRole())) {
            localExtension.put("role", RoleManagerUtil.getInstance().getRole());
        }
        if (message.getSessionType() == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(sessionAccount);
            if (team != null) {
                // teamtype is only set for team messages whose team is found in TeamDataCache
                // under sessionAccount.
                localExtension.put("teamtype", team.getType().getValue());
            }
        }
        // setLocalExtension is called only when the map holds at least one entry. A message that
        // had no extension and gained none keeps a null extension.
        if (localExtension.size() > 0) {
            message.setLocalExtension(localExtension);
        }

        UcSTARSDKClient.getService(MsgService.class).sendMessage(message, false);

        if (messageListPanel != null) {
            messageListPanel.onMessageSent(message);
        }
        // needReset is a static flag on ActionsPagerAdapter. The first successful send after it is
        // raised resets ActionsHelper and lowers the flag again.
        if (ActionsPagerAdapter.needReset) {
            ActionsPagerAdapter.needReset = false;
            ActionsHelper.reset();
        }
        return true;
    }

    @Override
    public void clearMessages() {
        messageListPanel.clearMessageList();
        // The list data is cleared first, and notifyDataChanged follows so the view reflects the
        // cleared data.
        messageListPanel.notifyDataChanged();
    }

    /**
     * This is a hook for subclasses. The base class lets every message through, while
     * TeamMessageFragment checks membership and mute state.
     */
    protected boolean canSendMessage(IMMessage message) {
        return true;
    }

    protected boolean hasSensitiveWord(IMMessage message) {
        String content = message.getContent();
        // Returns true and shows a toast only for non-empty content that differs from the fixed
        // string compared here and that the sensitive-word helper flags. Messages without text
        // content always pass.
        if (!TextUtils.isEmpty(content) && !"阅后即焚消息".equals(content) && SensitiveWordHelper.get().isContaintSensitiveWord(content)) {
            Toast.makeText(getActivity(), StringResources.have_sensitive_word, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    // 设置消息的推送内容
    private void setPushInfo(IMMessage message) {
        // Push text and payload come from the globally registered converter. With none registered,
        // the message's push fields are left untouched.
        MessageConverter converter = UiKitHelper.getMessageConverter();
        if (converter != null) {
            String content = converter.getSummary(message);
            Map<String, Object> payload = converter.getExtras(message);
            message.setPushContent(content);
            message.setPushPayload(payload);
        }
    }

    // 消息接收观察者
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // A batch may hold messages from other sessions. The list panel gets the whole batch,
            // and the loop below acts only on messages for sessionAccount.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            messageListPanel.onIncomingMessage(messages);
            if (messages.size() > 0) {
                // Once the flag is down, each later batch posts its own scroll to its first
                // message after 1000 ms, and the delayed run raises the flag again.
                if (firstBatchPending) {
                    showAnchorMessage(messages.get(0));
                    firstBatchPending = false;
                } else {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAnchorMessage(messages.get(0));
                            firstBatchPending = true;
                        }
                    }, 1000);
                }
            }

            // Walks from the last index down to 0. For a team tip message whose attach JSON has a
            // non-empty "globalConferenceID", it broadcasts "team_vidyo_action_cancel" with that
            // id as "cancelId". A team avchat message ends the scan at once.
            for (int i = messages.size() - 1; i > -1; i--) {
                if (messages.get(i).getSessionId().equals(sessionAccount)) {
                    if (messages.get(i).getSessionType() == SessionTypeEnum.Team && messages.get(i).getMsgType() == MsgTypeEnum.avchat) {
                        AVChatAttachmentImpl attachment = (AVChatAttachmentImpl) messages.get(i).getAttachment();
                        String fromId = attachment.getCreatorname();
                        String resultJson = attachment.getResultjson();
                        return;
                    } else if (messages.get(i).getSessionType() == SessionTypeEnum.Team && messages.get(i).getMsgType() == MsgTypeEnum.tip) {
                        String json = ((IMMessageImpl) messages.get(i)).getAttachJson(false);
                        if (!TextUtils.isEmpty(json)) {
                            // getString throws when the key is missing. That exception, like one
                            // from malformed JSON, is caught, so such tips send no broadcast.
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String globId = jsonObject.getString("globalConferenceID");
                                if (!TextUtils.isEmpty(globId)) {
                                    Intent intent = new Intent();
                                    intent.setAction("team_vidyo_action_cancel");
                                    intent.putExtra("cancelId", globId);
                                    getContext().sendBroadcast(intent);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    };

    private void showAnchorMessage(IMMessage message) {
        messageListPanel.scrollToMessage(message);
    }

    private Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            // While the flag is down, each further receipt event posts its own refresh after 1000
            // ms, and each delayed refresh raises the flag again. A burst of receipts therefore
            // gives one immediate refresh plus delayed ones.
            if (receiptRefreshable) {
                refreshMessages();
                receiptRefreshable = false;
            } else {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                        receiptRefreshable = true;
                    }
                }, 1000);

            }
        }
    };

}
