package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.tio_user_info_activity (root and no bound views). */
public class TioUserInfoActivityBindingImpl extends LayoutOnlyBinding {
    public TioUserInfoActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
