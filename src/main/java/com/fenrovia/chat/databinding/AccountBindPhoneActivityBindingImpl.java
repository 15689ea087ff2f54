package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_bind_phone_activity (root and no bound views). */
public class AccountBindPhoneActivityBindingImpl extends LayoutOnlyBinding {
    public AccountBindPhoneActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
