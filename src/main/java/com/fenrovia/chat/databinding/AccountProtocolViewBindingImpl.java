package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_protocol_view (root and no bound views). */
public class AccountProtocolViewBindingImpl extends LayoutOnlyBinding {
    public AccountProtocolViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
