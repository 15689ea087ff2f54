/*
 * Binds the product_feature layout to its LinearLayout root and three inner linear layouts. Both
 * inflate overloads inflate without attaching, attach through addView only when asked, and then
 * pass the tree to bind. bind finds the three children by id in declaration order and returns the
 * holder only when all are present. Otherwise it throws a NullPointerException with the resource
 * name of the first missing id.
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

public final class ProductFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layVisibleGyroSensor;

  @NonNull
  public final LinearLayout layVisiblePlayControl;

  @NonNull
  public final LinearLayout layVisibleSpatialAudio;

  /**
   * Called only from bind with references it has already checked, so the final fields are never
   * null.
   */
  private ProductFeatureBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layVisibleGyroSensor, @NonNull LinearLayout layVisiblePlayControl,
      @NonNull LinearLayout layVisibleSpatialAudio) {
    this.rootView = rootView;
    this.layVisibleGyroSensor = layVisibleGyroSensor;
    this.layVisiblePlayControl = layVisiblePlayControl;
    this.layVisibleSpatialAudio = layVisibleSpatialAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductFeatureBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the first missing view can be reported.
    int id;
    // The order of lookups decides which id is reported. If both lay_visiblePlayControl and
    // lay_visibleSpatialAudio were absent, only lay_visiblePlayControl would appear in the
    // message.
    missingId: {
      id = R.id.lay_visibleGyroSensor;
      LinearLayout layVisibleGyroSensor = rootView.findViewById(id);
      if (layVisibleGyroSensor == null) {
        break missingId;
      }

      id = R.id.lay_visiblePlayControl;
      LinearLayout layVisiblePlayControl = rootView.findViewById(id);
      if (layVisiblePlayControl == null) {
        break missingId;
      }

      id = R.id.lay_visibleSpatialAudio;
      LinearLayout layVisibleSpatialAudio = rootView.findViewById(id);
      if (layVisibleSpatialAudio == null) {
        break missingId;
      }

      return new ProductFeatureBinding((LinearLayout) rootView, layVisibleGyroSensor,
          layVisiblePlayControl, layVisibleSpatialAudio);
    }
    // Runs only after a break. getResourceName converts the numeric id left by the failed lookup
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
