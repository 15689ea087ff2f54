package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.activity_qrcode_decoder (root and no bound views). */
public class ActivityQrcodeDecoderBindingImpl extends LayoutOnlyBinding {
    public ActivityQrcodeDecoderBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
