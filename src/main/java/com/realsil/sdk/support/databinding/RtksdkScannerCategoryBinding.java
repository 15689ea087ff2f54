/*
 * View binding for a scanner category row whose root is a single TextView. inflate builds the view
 * and can attach it to a parent; bind wraps the root.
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

public final class RtksdkScannerCategoryBinding implements ViewBinding {
  @NonNull
  public final TextView root;

  @NonNull
  public final TextView tvTitle;

  public RtksdkScannerCategoryBinding(@NonNull TextView root, @NonNull TextView tvTitle) {
    this.root = root;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static RtksdkScannerCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtksdkScannerCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, parent must be non-null, because the row is
    // added to it afterwards.
    View root = inflater.inflate(R.layout.rtksdk_scanner_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtksdkScannerCategoryBinding bind(@NonNull View rootView) {
    // Only null is checked; a root that is not a TextView fails on the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title view is the root itself, so tvTitle and root refer to the same TextView.
    TextView tvTitle = (TextView) rootView;

    return new RtksdkScannerCategoryBinding((TextView) rootView, tvTitle);
  }
}
