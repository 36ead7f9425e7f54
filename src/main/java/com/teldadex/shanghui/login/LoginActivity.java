package com.teldadex.shanghui.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.databinding.ActivityOutSideLoginBinding;
import com.teldadex.shanghui.main.activity.MainActivity;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.auth.LoginInfo;

/**
 * 登录页：账号密码登录，成功后进入主页
 */
public class LoginActivity extends BaseUIActivity<ActivityOutSideLoginBinding> {

    /** The auth server's code for a wrong account or password. */
    private static final int WRONG_PASSWORD = 302;

    /**
     * clearTask closes every other screen of the app, as after a kick-out.
     */
    public static void start(Context context, boolean clearTask) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_side_login;
    }

    @Override
    protected void initView() {
        getBinding().accountEdit.setText(AccountManager.getAccount());
    }

    @Override
    protected void initListener() {
        getBinding().loginButton.setOnClickListener(v -> login());
    }

    @Override
    protected void initData() {
    }

    private void login() {
        String account = getBinding().accountEdit.getText().toString().trim();
        String password = getBinding().passwordEdit.getText().toString();
        getBinding().errorText.setVisibility(View.GONE);
        getBinding().loginButton.setEnabled(false);
        UiKitHelper.loginWithPassword(account, "", password, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                LoginStateManager.notifyLogin(200);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailed(int code) {
                showError(code == WRONG_PASSWORD ? "账号或密码错误" : getString(R.string.login_failed) + "(" + code + ")");
            }

            @Override
            public void onException(Throwable exception) {
                showError(getString(R.string.login_failed));
            }
        });
    }

    private void showError(String text) {
        getBinding().loginButton.setEnabled(true);
        getBinding().errorText.setText(text);
        getBinding().errorText.setVisibility(View.VISIBLE);
    }
}
