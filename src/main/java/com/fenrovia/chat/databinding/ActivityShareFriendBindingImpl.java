package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.activity_share_friend (root and no bound views). */
public class ActivityShareFriendBindingImpl extends LayoutOnlyBinding {
    public ActivityShareFriendBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
