package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.activity_qrcode_my (root and no bound views). */
public class ActivityQrcodeMyBindingImpl extends LayoutOnlyBinding {
    public ActivityQrcodeMyBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
