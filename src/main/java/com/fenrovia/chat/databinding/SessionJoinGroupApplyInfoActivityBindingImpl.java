package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.session_join_group_apply_info_activity (root and no bound views). */
public class SessionJoinGroupApplyInfoActivityBindingImpl extends LayoutOnlyBinding {
    public SessionJoinGroupApplyInfoActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
