package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.activity_share_msg (root and no bound views). */
public class ActivityShareMsgBindingImpl extends LayoutOnlyBinding {
    public ActivityShareMsgBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
