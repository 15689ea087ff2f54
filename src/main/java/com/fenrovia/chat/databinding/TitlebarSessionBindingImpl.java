package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.titlebar_session (root and no bound views). */
public class TitlebarSessionBindingImpl extends LayoutOnlyBinding {
    public TitlebarSessionBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
