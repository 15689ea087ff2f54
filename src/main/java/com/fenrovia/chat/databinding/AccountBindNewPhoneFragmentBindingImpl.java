package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_bind_new_phone_fragment (root and no bound views). */
public class AccountBindNewPhoneFragmentBindingImpl extends LayoutOnlyBinding {
    public AccountBindNewPhoneFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
