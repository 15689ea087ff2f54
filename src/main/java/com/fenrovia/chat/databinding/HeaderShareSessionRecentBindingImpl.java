package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.header_share_session_recent (root and no bound views). */
public class HeaderShareSessionRecentBindingImpl extends LayoutOnlyBinding {
    public HeaderShareSessionRecentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
