package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.session_session_info_p2p_activity (root and no bound views). */
public class SessionSessionInfoP2pActivityBindingImpl extends LayoutOnlyBinding {
    public SessionSessionInfoP2pActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
