package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_third_party_login_view (root and no bound views). */
public class AccountThirdPartyLoginViewBindingImpl extends LayoutOnlyBinding {
    public AccountThirdPartyLoginViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
