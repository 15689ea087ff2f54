package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_phone_register_fragment (root and no bound views). */
public class AccountPhoneRegisterFragmentBindingImpl extends LayoutOnlyBinding {
    public AccountPhoneRegisterFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
