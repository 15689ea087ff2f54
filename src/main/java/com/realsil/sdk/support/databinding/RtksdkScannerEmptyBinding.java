/*
 * View binding for a scanner empty-state layout that is only a TextView with no bound children.
 * inflate builds the view and can attach it to a parent; bind casts and wraps it.
 */
package com.realsil.sdk.support.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.realsil.sdk.support.R;

public final class RtksdkScannerEmptyBinding implements ViewBinding {
  @NonNull
  public final TextView root;

  public RtksdkScannerEmptyBinding(@NonNull TextView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static RtksdkScannerEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtksdkScannerEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added separately, so the result is always this TextView; parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.rtksdk_scanner_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtksdkScannerEmptyBinding bind(@NonNull View rootView) {
    // Rejects null; a root of another type fails with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RtksdkScannerEmptyBinding((TextView) rootView);
  }
}
