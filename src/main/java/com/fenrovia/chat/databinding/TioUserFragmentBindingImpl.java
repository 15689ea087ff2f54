package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.tio_user_fragment (root and no bound views). */
public class TioUserFragmentBindingImpl extends LayoutOnlyBinding {
    public TioUserFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
