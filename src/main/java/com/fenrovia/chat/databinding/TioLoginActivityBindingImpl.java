package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.tio_login_activity (root and no bound views). */
public class TioLoginActivityBindingImpl extends LayoutOnlyBinding {
    public TioLoginActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
