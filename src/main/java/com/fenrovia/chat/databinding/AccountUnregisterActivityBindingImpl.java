package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_unregister_activity (root and no bound views). */
public class AccountUnregisterActivityBindingImpl extends LayoutOnlyBinding {
    public AccountUnregisterActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
