package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.session_join_group_apply_info_header (root and no bound views). */
public class SessionJoinGroupApplyInfoHeaderBindingImpl extends LayoutOnlyBinding {
    public SessionJoinGroupApplyInfoHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
