package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_t_bind_phone_activity (root and no bound views). */
public class AccountTBindPhoneActivityBindingImpl extends LayoutOnlyBinding {
    public AccountTBindPhoneActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
