package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.tio_p2p_moreinfo_bottom_dialog (root and no bound views). */
public class TioP2pMoreinfoBottomDialogBindingImpl extends LayoutOnlyBinding {
    public TioP2pMoreinfoBottomDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
