package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.activity_qrcode_group (root and no bound views). */
public class ActivityQrcodeGroupBindingImpl extends LayoutOnlyBinding {
    public ActivityQrcodeGroupBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
