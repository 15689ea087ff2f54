package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.tio_main_activity (root and no bound views). */
public class TioMainActivityBindingImpl extends LayoutOnlyBinding {
    public TioMainActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
