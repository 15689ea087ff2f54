package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_confirm_old_phone_fragment (root and no bound views). */
public class AccountConfirmOldPhoneFragmentBindingImpl extends LayoutOnlyBinding {
    public AccountConfirmOldPhoneFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
