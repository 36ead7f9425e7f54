/*
 * Holds final references to the account and password inputs, the error text and the login button
 * of the outside login layout. A subclass finds the views once and passes them to the protected
 * constructor. That constructor sets up the base binding on the root before it stores each view,
 * so callers read these fields instead of searching the view tree.
 */
package com.teldadex.shanghui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the outside login screen: account and password fields, the error text and the
 * login button.
 */
public abstract class ActivityOutSideLoginBinding extends ViewDataBinding {
    @NonNull
    public final EditText accountEdit;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final EditText passwordEdit;

    protected ActivityOutSideLoginBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , EditText accountEdit
        , TextView errorText
        , Button loginButton
        , EditText passwordEdit
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountEdit = accountEdit;
        this.errorText = errorText;
        this.loginButton = loginButton;
        this.passwordEdit = passwordEdit;
    }
}
