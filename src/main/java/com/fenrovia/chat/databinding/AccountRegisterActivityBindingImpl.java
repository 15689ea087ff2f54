package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_register_activity (root and no bound views). */
public class AccountRegisterActivityBindingImpl extends LayoutOnlyBinding {
    public AccountRegisterActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
