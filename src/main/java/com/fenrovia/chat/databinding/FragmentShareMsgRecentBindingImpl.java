package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.fragment_share_msg_recent (root and no bound views). */
public class FragmentShareMsgRecentBindingImpl extends LayoutOnlyBinding {
    public FragmentShareMsgRecentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
