/*
 * Binds the gaming_mode_enable layout to its LinearLayout root, two inner linear layouts and one
 * switch. inflate always builds a detached tree, adds it to the parent only on request, and then
 * hands it to bind. bind resolves the three children by id and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.garlevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlevel.R;

public final class GamingModeEnableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layGamingMode;

  @NonNull
  public final LinearLayout laySetEnable;

  @NonNull
  public final Switch swhGamingMode;

  private GamingModeEnableBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layGamingMode, @NonNull LinearLayout laySetEnable,
      @NonNull Switch swhGamingMode) {
    this.rootView = rootView;
    this.layGamingMode = layGamingMode;
    this.laySetEnable = laySetEnable;
    this.swhGamingMode = swhGamingMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamingModeEnableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamingModeEnableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gaming_mode_enable, parent, false);
    // addView is called here rather than by the inflater, so the binding is built on the same tree
    // either way. A null parent with attachToParent true throws at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamingModeEnableBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.lay_GamingMode;
      LinearLayout layGamingMode = rootView.findViewById(id);
      if (layGamingMode == null) {
        break missingId;
      }

      // The lay_setEnable id is also looked up by other bindings, but the search stays inside this
      // rootView, so only this layout's view is found.
      id = R.id.lay_setEnable;
      LinearLayout laySetEnable = rootView.findViewById(id);
      if (laySetEnable == null) {
        break missingId;
      }

      id = R.id.swh_GamingMode;
      Switch swhGamingMode = rootView.findViewById(id);
      if (swhGamingMode == null) {
        break missingId;
      }

      return new GamingModeEnableBinding((LinearLayout) rootView, layGamingMode, laySetEnable,
          swhGamingMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
