package com.realsil.sdk.support.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.realsil.sdk.support.R;

/**
 * Binding for rtk_support_activity_scanner: the included toolbar (toolbarActionbar), the location
 * tip and the device list.
 */
public final class RtkSupportActivityScannerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RtksdkToolbarBinding toolbarActionbar;

  @NonNull
  public final TextView tvLocationTip;

  @NonNull
  public final RecyclerView mRecyclerView;

  public RtkSupportActivityScannerBinding(@NonNull LinearLayout root, @NonNull RtksdkToolbarBinding toolbarActionbar,
      @NonNull TextView tvLocationTip, @NonNull RecyclerView mRecyclerView) {
    this.root = root;
    this.toolbarActionbar = toolbarActionbar;
    this.tvLocationTip = tvLocationTip;
    this.mRecyclerView = mRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RtkSupportActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtkSupportActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rtk_support_activity_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtkSupportActivityScannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbarActionbar;
      View toolbarActionbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActionbar == null) {
        break missingId;
      }
      RtksdkToolbarBinding binding_toolbarActionbar = RtksdkToolbarBinding.bind(toolbarActionbar);

      id = R.id.tvLocationTip;
      TextView tvLocationTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTip == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      return new RtkSupportActivityScannerBinding((LinearLayout) rootView, binding_toolbarActionbar, tvLocationTip, mRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
