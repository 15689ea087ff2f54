package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_account_activity (root and no bound views). */
public class AccountAccountActivityBindingImpl extends LayoutOnlyBinding {
    public AccountAccountActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
