package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.activity_share_group (root and no bound views). */
public class ActivityShareGroupBindingImpl extends LayoutOnlyBinding {
    public ActivityShareGroupBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
