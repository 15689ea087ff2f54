package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_t_bind_phone_fragment (root and no bound views). */
public class AccountTBindPhoneFragmentBindingImpl extends LayoutOnlyBinding {
    public AccountTBindPhoneFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
