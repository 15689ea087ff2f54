package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_retrieve_pwd_sms_code_fragment (root and no bound views). */
public class AccountRetrievePwdSmsCodeFragmentBindingImpl extends LayoutOnlyBinding {
    public AccountRetrievePwdSmsCodeFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
