package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.fragment_share_msg_result (root and no bound views). */
public class FragmentShareMsgResultBindingImpl extends LayoutOnlyBinding {
    public FragmentShareMsgResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
