package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.fragment_share_session_recent (root and no bound views). */
public class FragmentShareSessionRecentBindingImpl extends LayoutOnlyBinding {
    public FragmentShareSessionRecentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
