package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_retrieve_pwd_input_phone_fragment (root and no bound views). */
public class AccountRetrievePwdInputPhoneFragmentBindingImpl extends LayoutOnlyBinding {
    public AccountRetrievePwdInputPhoneFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
