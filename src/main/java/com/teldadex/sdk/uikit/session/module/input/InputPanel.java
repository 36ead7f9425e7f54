/*
 * Wires the chat screen's bottom bar. Text typed in the box is sent through the SessionContext
 * proxy as a text message, the plus button toggles a grid of BaseAction items, and tapping the box
 * hides that grid. Each action receives its list index and the current SessionContext, which lets
 * onActivityResult route a result back to the action that asked for it. Showing the grid hides the
 * soft keyboard, and collapse hides both. setContainer, called from the constructor and from
 * reload, resets the target session to the container's account, and setSessionInfo can replace it
 * afterwards.
 */
package com.teldadex.sdk.uikit.session.module.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;

import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.actions.BaseAction;
import com.teldadex.sdk.uikit.session.filter.SessionContext;
import com.teldadex.sdk.uikit.session.listener.TeamInfoListener;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.List;

/**
 * 底部输入面板：文本输入框，发送按钮，+号按钮及其功能面板
 */
public class InputPanel {

    /**
     * Supplies the proxy that sends messages and the session type of each text message; replaced
     * by reload.
     */
    private SessionContext container;
    private SessionCustomization customization;
    private TeamInfoListener teamInfoListener;
    /**
     * Optional; when it is null, edits are not reported to anyone.
     */
    private InputTextWatcher textWatcher;

    // 文本消息发往的会话
    private String sessionId;
    private Context context;

    /**
     * The order of this list fixes each action's index, which activity result codes are decoded
     * against.
     */
    private final List<BaseAction> actions;

    private final EditText messageEditText;
    private final View sendButton;
    private final View moreButton;
    private final GridView actionsGrid;

    public InputPanel(SessionContext container, View view, List<BaseAction> actions) {
        this.actions = actions;
        this.context = view.getContext();
        messageEditText = view.findViewById(IdRes.editTextMessage);
        sendButton = view.findViewById(IdRes.buttonSendMessage);
        moreButton = view.findViewById(IdRes.buttonMoreFunctionInText);
        actionsGrid = view.findViewById(IdRes.actionsGrid);
        // Indexes must be set before any action starts a request, because the index is what routes
        // its result back.
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setIndex(i);
        }
        setContainer(container);
        // Creating the adapter also switches off receipt mode for the new screen.
        actionsGrid.setAdapter(new ActionsPagerAdapter(actions));

        sendButton.setOnClickListener(v -> onTextMessageSend());
        moreButton.setOnClickListener(v -> toggleActionPanel());
        messageEditText.setOnClickListener(v -> hideActionPanel());
        messageEditText.addTextChangedListener(new TextWatcher() {
            // start and count are saved in onTextChanged because afterTextChanged receives only
            // the Editable.
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, count);
                }
            }
        });
    }

    private void setContainer(SessionContext container) {
        this.container = container;
        // This overrides any session id set earlier through setSessionInfo.
        this.sessionId = container.account;
        for (BaseAction action : actions) {
            action.setContainer(container);
        }
    }

    public void reload(SessionContext container, SessionCustomization customization) {
        setContainer(container);
        setCustomization(customization);
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    public void setSessionInfo(String sessionId, Context context) {
        this.sessionId = sessionId;
        this.context = context;
    }

    public void setTeamInfoListener(TeamInfoListener teamInfoListener) {
        this.teamInfoListener = teamInfoListener;
    }

    public void setTextWatcher(InputTextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    private void onTextMessageSend() {
        String text = messageEditText.getText().toString();
        // Text that is only whitespace is not sent, but accepted text keeps its spaces, so "  hi "
        // is sent exactly as typed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The box is cleared only when the proxy accepts the message. If the message is
        // intercepted, the text stays in the box for editing.
        if (container.proxy.sendMessage(MessageBuilder.createTextMessage(sessionId, container.sessionType, text))) {
            messageEditText.setText("");
        }
    }

    /**
     * 在光标处插入 "@帐号 "，发送时换成成员名
     */
    public void insertAitMember(TeamMember member) {
        // getSelectionStart gives -1 when there is no cursor, so the mention is then inserted at
        // the start.
        int position = Math.max(messageEditText.getSelectionStart(), 0);
        messageEditText.getText().insert(position, "@" + member.getAccount() + " ");
    }

    /**
     * 不能发言时（如已不在群中）禁用输入并提示
     */
    public void setInputEnabled(boolean enabled, Context context) {
        messageEditText.setEnabled(enabled);
        // A null hint when re-enabling removes the "not allowed" notice.
        messageEditText.setHint(enabled ? null : context.getString(StringResources.team_send_message_not_allow));
        sendButton.setEnabled(enabled);
        moreButton.setEnabled(enabled);
        if (!enabled) {
            // Disabling the panel also closes the grid and the keyboard.
            collapse(true);
        }
    }

    private void toggleActionPanel() {
        if (actionsGrid.getVisibility() == View.VISIBLE) {
            hideActionPanel();
        } else {
            // The keyboard is hidden before the grid is shown, so the two are never open together.
            hideInputMethod();
            actionsGrid.setVisibility(View.VISIBLE);
        }
    }

    public void hideActionPanel() {
        actionsGrid.setVisibility(View.GONE);
    }

    private boolean hideInputMethod() {
        // Uses the context from the constructor, or the one passed to setSessionInfo.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
    }

    /**
     * 收起功能面板和软键盘，有收起的返回 true
     */
    public boolean collapse(boolean immediately) {
        // Read before hideActionPanel runs, because afterwards the grid is always gone and this
        // would be false.
        boolean collapsed = isBusy();
        hideActionPanel();
        // hideInputMethod is on the left of the or, so the keyboard is hidden even when the grid
        // was already open.
        return hideInputMethod() || collapsed;
    }

    /**
     * 功能面板打开时为忙
     */
    public boolean isBusy() {
        return actionsGrid.getVisibility() == View.VISIBLE;
    }

    public void onPause() {
        hideInputMethod();
    }

    /**
     * 功能发起的请求（见 BaseAction.makeRequestCode）的成功结果交回该功能
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The high bits carry the action index plus one and the low 8 bits carry the action's own
        // code. For example, 0x203 gives index 1 and code 3 to the second action. Any code below
        // 0x100 gives index -1 and is ignored, as are results that are not OK.
        int index = (requestCode >> 8) - 1;
        if (resultCode != Activity.RESULT_OK || index < 0 || index >= actions.size()) {
            return;
        }
        actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }
}
