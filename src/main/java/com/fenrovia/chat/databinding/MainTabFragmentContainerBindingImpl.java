package com.fenrovia.chat.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of R.layout.main_tab_fragment_container (root and no bound views). */
public class MainTabFragmentContainerBindingImpl extends LayoutOnlyBinding {
    public MainTabFragmentContainerBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
