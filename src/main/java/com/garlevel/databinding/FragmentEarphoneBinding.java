/*
 * Binds the fragment_earphone layout, which exposes no child views, so the holder keeps only its
 * LinearLayout root; inflate and bind just check the root and cast it.
 */
package com.garlevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlevel.R;

public final class FragmentEarphoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentEarphoneBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEarphoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEarphoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_earphone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEarphoneBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check on rootView is the only validation, and it
    // fails with the message rootView rather than with a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentEarphoneBinding((LinearLayout) rootView);
  }
}
