package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.header_share_group_recent (root and no bound views). */
public class HeaderShareGroupRecentBindingImpl extends LayoutOnlyBinding {
    public HeaderShareGroupRecentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
