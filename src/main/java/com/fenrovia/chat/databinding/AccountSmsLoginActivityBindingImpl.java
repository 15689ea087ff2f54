package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_sms_login_activity (root and no bound views). */
public class AccountSmsLoginActivityBindingImpl extends LayoutOnlyBinding {
    public AccountSmsLoginActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
