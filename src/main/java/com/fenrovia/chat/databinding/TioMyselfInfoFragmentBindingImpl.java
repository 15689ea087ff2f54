package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.tio_myself_info_fragment (root and no bound views). */
public class TioMyselfInfoFragmentBindingImpl extends LayoutOnlyBinding {
    public TioMyselfInfoFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
