package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.tio_register_activity (root and no bound views). */
public class TioRegisterActivityBindingImpl extends LayoutOnlyBinding {
    public TioRegisterActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
