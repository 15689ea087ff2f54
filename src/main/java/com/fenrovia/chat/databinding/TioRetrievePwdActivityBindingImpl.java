package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.tio_retrieve_pwd_activity (root and no bound views). */
public class TioRetrievePwdActivityBindingImpl extends LayoutOnlyBinding {
    public TioRetrievePwdActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
