package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_modify_phone_ok_fragment (root and no bound views). */
public class AccountModifyPhoneOkFragmentBindingImpl extends LayoutOnlyBinding {
    public AccountModifyPhoneOkFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
