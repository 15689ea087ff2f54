package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.tio_friend_info_fragment (root and no bound views). */
public class TioFriendInfoFragmentBindingImpl extends LayoutOnlyBinding {
    public TioFriendInfoFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
