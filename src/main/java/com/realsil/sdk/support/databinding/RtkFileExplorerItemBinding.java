/*
 * View binding for a list item layout whose root is a single CheckedTextView. inflate builds the
 * view and can attach it to a parent; bind wraps it with no child lookups.
 */
package com.realsil.sdk.support.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.realsil.sdk.support.R;

public final class RtkFileExplorerItemBinding implements ViewBinding {
  @NonNull
  public final CheckedTextView root;

  @NonNull
  public final CheckedTextView text1;

  public RtkFileExplorerItemBinding(@NonNull CheckedTextView root,
      @NonNull CheckedTextView text1) {
    this.root = root;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return root;
  }

  @NonNull
  public static RtkFileExplorerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtkFileExplorerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, parent must be non-null, because the view is
    // added to it afterwards.
    View root = inflater.inflate(R.layout.rtk_file_explorer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtkFileExplorerItemBinding bind(@NonNull View rootView) {
    // Only null is rejected here; a root of any other type fails on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text1 view itself, so both fields refer to the same CheckedTextView.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new RtkFileExplorerItemBinding((CheckedTextView) rootView, text1);
  }
}
