package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.tio_silent_mgr_activity (root and no bound views). */
public class TioSilentMgrActivityBindingImpl extends LayoutOnlyBinding {
    public TioSilentMgrActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
