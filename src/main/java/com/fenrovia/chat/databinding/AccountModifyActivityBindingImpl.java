package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_modify_activity (root and no bound views). */
public class AccountModifyActivityBindingImpl extends LayoutOnlyBinding {
    public AccountModifyActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
