/*
 * Binds the knock_enable layout to its LinearLayout root, two inner linear layouts and a switch.
 * inflate builds a detached tree, attaches it only if asked, and passes it to bind. bind resolves
 * the three children by id in field order and either returns a complete holder or throws a
 * NullPointerException naming the first missing id.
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

public final class KnockEnableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layKnockingSensor;

  @NonNull
  public final LinearLayout laySetEnable;

  @NonNull
  public final Switch swhKnockingSensor;

  private KnockEnableBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layKnockingSensor, @NonNull LinearLayout laySetEnable,
      @NonNull Switch swhKnockingSensor) {
    this.rootView = rootView;
    this.layKnockingSensor = layKnockingSensor;
    this.laySetEnable = laySetEnable;
    this.swhKnockingSensor = swhKnockingSensor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KnockEnableBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KnockEnableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.knock_enable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KnockEnableBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out with id still set to that view's id. For example, a missing
    // switch leaves id at R.id.swh_KnockingSensor, and the code after the block reports it.
    missingId: {
      id = R.id.lay_KnockingSensor;
      LinearLayout layKnockingSensor = rootView.findViewById(id);
      if (layKnockingSensor == null) {
        break missingId;
      }

      id = R.id.lay_setEnable;
      LinearLayout laySetEnable = rootView.findViewById(id);
      if (laySetEnable == null) {
        break missingId;
      }

      id = R.id.swh_KnockingSensor;
      Switch swhKnockingSensor = rootView.findViewById(id);
      if (swhKnockingSensor == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new KnockEnableBinding((LinearLayout) rootView, layKnockingSensor, laySetEnable,
          swhKnockingSensor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
