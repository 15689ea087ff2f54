package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.tio_aboutapp_activity (root and no bound views). */
public class TioAboutappActivityBindingImpl extends LayoutOnlyBinding {
    public TioAboutappActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
