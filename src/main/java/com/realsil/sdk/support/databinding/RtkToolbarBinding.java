/*
 * View binding for the rtk_toolbar layout, where the MaterialToolbar is the whole layout. inflate
 * builds the view and can attach it to a parent; bind wraps the root without searching for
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

public final class RtkToolbarBinding implements ViewBinding {
  @NonNull
  public final MaterialToolbar root;

  @NonNull
  public final MaterialToolbar toolbarActionbar;

  public RtkToolbarBinding(@NonNull MaterialToolbar root,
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
  public static RtkToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller attaches the toolbar later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtkToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, and added separately only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.rtk_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtkToolbarBinding bind(@NonNull View rootView) {
    // Rejects a null root; any root that is not a MaterialToolbar fails on the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // toolbarActionbar is the root itself, so both fields always refer to the same view.
    MaterialToolbar toolbarActionbar = (MaterialToolbar) rootView;

    return new RtkToolbarBinding((MaterialToolbar) rootView, toolbarActionbar);
  }
}
