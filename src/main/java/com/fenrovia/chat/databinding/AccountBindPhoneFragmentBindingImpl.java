package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_bind_phone_fragment (root and no bound views). */
public class AccountBindPhoneFragmentBindingImpl extends LayoutOnlyBinding {
    public AccountBindPhoneFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
