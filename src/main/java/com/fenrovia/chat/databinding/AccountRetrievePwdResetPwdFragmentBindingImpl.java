package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_retrieve_pwd_reset_pwd_fragment (root and no bound views). */
public class AccountRetrievePwdResetPwdFragmentBindingImpl extends LayoutOnlyBinding {
    public AccountRetrievePwdResetPwdFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
