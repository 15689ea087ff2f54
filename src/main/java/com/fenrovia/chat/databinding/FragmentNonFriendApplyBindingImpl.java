package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.fragment_non_friend_apply (root and no bound views). */
public class FragmentNonFriendApplyBindingImpl extends LayoutOnlyBinding {
    public FragmentNonFriendApplyBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
