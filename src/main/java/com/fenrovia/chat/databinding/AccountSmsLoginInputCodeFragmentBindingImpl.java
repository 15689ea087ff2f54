package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_sms_login_input_code_fragment (root and no bound views). */
public class AccountSmsLoginInputCodeFragmentBindingImpl extends LayoutOnlyBinding {
    public AccountSmsLoginInputCodeFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
