package com.tordalia.sdk.support.debugger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordalia.sdk.support.debugger.R;

/**
 * Binding for rtk_debugger_activity_settings: the info list and the two permission buttons.
 */
public final class RtkDebuggerActivitySettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ListView infoList;

  @NonNull
  public final Button openSettingsButton;

  @NonNull
  public final Button requestPermissionButton;

  public RtkDebuggerActivitySettingsBinding(@NonNull LinearLayout root, @NonNull ListView infoList,
      @NonNull Button openSettingsButton, @NonNull Button requestPermissionButton) {
    this.root = root;
    this.infoList = infoList;
    this.openSettingsButton = openSettingsButton;
    this.requestPermissionButton = requestPermissionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RtkDebuggerActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtkDebuggerActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rtk_debugger_activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtkDebuggerActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.infoList;
      ListView infoList = ViewBindings.findChildViewById(rootView, id);
      if (infoList == null) {
        break missingId;
      }

      id = R.id.openSettingsButton;
      Button openSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (openSettingsButton == null) {
        break missingId;
      }

      id = R.id.requestPermissionButton;
      Button requestPermissionButton = ViewBindings.findChildViewById(rootView, id);
      if (requestPermissionButton == null) {
        break missingId;
      }

      return new RtkDebuggerActivitySettingsBinding((LinearLayout) rootView, infoList, openSettingsButton, requestPermissionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
