/*
 * View binding for a layout whose LinearLayout root holds a WebView with id help_contents. inflate
 * builds the view and can attach it to a parent; bind looks up the WebView and throws if it is
 * absent.
 */
package com.realsil.sdk.support.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.realsil.sdk.support.R;

public final class RtkActivityAssetHtmlBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final WebView helpContents;

  public RtkActivityAssetHtmlBinding(@NonNull LinearLayout root, @NonNull WebView helpContents) {
    this.root = root;
    this.helpContents = helpContents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RtkActivityAssetHtmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtkActivityAssetHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, parent is required and the view is added
    // after inflation.
    View root = inflater.inflate(R.layout.rtk_activity_asset_html, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtkActivityAssetHtmlBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.help_contents;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself.
      WebView helpContents = ViewBindings.findChildViewById(rootView, id);
      if (helpContents == null) {
        break missingId;
      }

      // Reached only when the WebView was found; the root is cast without a check.
      return new RtkActivityAssetHtmlBinding((LinearLayout) rootView, helpContents);
    }
    // Turns the id that was left when the block was exited into its resource name, so the
    // exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
