package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.fragment_share_group_recent (root and no bound views). */
public class FragmentShareGroupRecentBindingImpl extends LayoutOnlyBinding {
    public FragmentShareGroupRecentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
