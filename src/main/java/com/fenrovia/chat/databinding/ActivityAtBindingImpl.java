package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.activity_at (root and no bound views). */
public class ActivityAtBindingImpl extends LayoutOnlyBinding {
    public ActivityAtBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
