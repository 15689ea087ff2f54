package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_unregister_readitem_fragment (root and no bound views). */
public class AccountUnregisterReaditemFragmentBindingImpl extends LayoutOnlyBinding {
    public AccountUnregisterReaditemFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
