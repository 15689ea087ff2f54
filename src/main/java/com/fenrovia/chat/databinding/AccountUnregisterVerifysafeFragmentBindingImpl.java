package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_unregister_verifysafe_fragment (root and no bound views). */
public class AccountUnregisterVerifysafeFragmentBindingImpl extends LayoutOnlyBinding {
    public AccountUnregisterVerifysafeFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
