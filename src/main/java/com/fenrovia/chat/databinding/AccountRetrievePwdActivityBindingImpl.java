package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.account_retrieve_pwd_activity (root and no bound views). */
public class AccountRetrievePwdActivityBindingImpl extends LayoutOnlyBinding {
    public AccountRetrievePwdActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
