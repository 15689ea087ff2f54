/*
 * View binding for the rtk_support_toolbar layout, whose root is itself the MaterialToolbar.
 * inflate builds the view and can attach it to a parent; bind wraps the root and looks up no
 * children.
 */
package com.realsil.sdk.support.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.realsil.sdk.support.R;

public final class RtkSupportToolbarBinding implements ViewBinding {
  @NonNull
  public final MaterialToolbar root;

  @NonNull
  public final MaterialToolbar toolbarActionbar;

  public RtkSupportToolbarBinding(@NonNull MaterialToolbar root,
      @NonNull MaterialToolbar toolbarActionbar) {
    this.root = root;
    this.toolbarActionbar = toolbarActionbar;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return root;
  }

  @NonNull
  public static RtkSupportToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the toolbar unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtkSupportToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added to parent when attachToParent is true, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.rtk_support_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtkSupportToolbarBinding bind(@NonNull View rootView) {
    // Only null is rejected here; a root of another type fails with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The toolbar is the root view, so root and toolbarActionbar refer to the same object.
    MaterialToolbar toolbarActionbar = (MaterialToolbar) rootView;

    return new RtkSupportToolbarBinding((MaterialToolbar) rootView, toolbarActionbar);
  }
}
