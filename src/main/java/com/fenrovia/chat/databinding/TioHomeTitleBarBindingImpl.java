package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.tio_home_title_bar (root and no bound views). */
public class TioHomeTitleBarBindingImpl extends LayoutOnlyBinding {
    public TioHomeTitleBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
