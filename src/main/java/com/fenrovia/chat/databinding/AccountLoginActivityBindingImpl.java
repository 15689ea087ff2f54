package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_login_activity (root and no bound views). */
public class AccountLoginActivityBindingImpl extends LayoutOnlyBinding {
    public AccountLoginActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
