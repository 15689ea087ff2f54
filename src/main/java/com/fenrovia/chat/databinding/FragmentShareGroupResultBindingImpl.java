package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.fragment_share_group_result (root and no bound views). */
public class FragmentShareGroupResultBindingImpl extends LayoutOnlyBinding {
    public FragmentShareGroupResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
