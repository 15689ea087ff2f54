package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.tio_group_mgr_activity (root and no bound views). */
public class TioGroupMgrActivityBindingImpl extends LayoutOnlyBinding {
    public TioGroupMgrActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
