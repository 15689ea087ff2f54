package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.fragment_share_session_result (root and no bound views). */
public class FragmentShareSessionResultBindingImpl extends LayoutOnlyBinding {
    public FragmentShareSessionResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
