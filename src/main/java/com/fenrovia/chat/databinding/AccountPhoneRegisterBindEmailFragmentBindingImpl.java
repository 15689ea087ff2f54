package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_phone_register_bind_email_fragment (root and no bound views). */
public class AccountPhoneRegisterBindEmailFragmentBindingImpl extends LayoutOnlyBinding {
    public AccountPhoneRegisterBindEmailFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
