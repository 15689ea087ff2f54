/*
 * Binds the spatial_audio layout to typed fields that point at its child views. Both inflate
 * methods build the view tree and pass it to bind, which looks up five child views by ID and keeps
 * them, with the root, in one object whose fields are final. The lookups run in a fixed order, and
 * the first one that returns null ends the search with a NullPointerException naming that ID, so a
 * layout lacking any of these views fails when it is bound instead of later when a field is used.
 * bind casts the root to LinearLayout, so the view it receives must be one.
 */
package com.garlevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlevel.R;

public final class SpatialAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView SpatialAudioImgOff;

  @NonNull
  public final ImageView SpatialAudioImgOn;

  @NonNull
  public final TextView SpatialAudioTxtOff;

  @NonNull
  public final TextView SpatialAudioTxtOn;

  @NonNull
  public final LinearLayout laySetEnable;

  private SpatialAudioBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView SpatialAudioImgOff, @NonNull ImageView SpatialAudioImgOn,
      @NonNull TextView SpatialAudioTxtOff, @NonNull TextView SpatialAudioTxtOn,
      @NonNull LinearLayout laySetEnable) {
    this.rootView = rootView;
    this.SpatialAudioImgOff = SpatialAudioImgOff;
    this.SpatialAudioImgOn = SpatialAudioImgOn;
    this.SpatialAudioTxtOff = SpatialAudioTxtOff;
    this.SpatialAudioTxtOn = SpatialAudioTxtOn;
    this.laySetEnable = laySetEnable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpatialAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpatialAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; parent is passed so the root gets layout parameters
    // suited to it, and attaching is done by addView below so the returned view is the inflated
    // root and not the parent.
    View root = inflater.inflate(R.layout.spatial_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpatialAudioBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to the shared error path below with id still
    // holding the ID that was not found; only a complete set of views reaches the return.
    missingId: {
      id = R.id.SpatialAudio_img_off;
      ImageView SpatialAudioImgOff = rootView.findViewById(id);
      if (SpatialAudioImgOff == null) {
        break missingId;
      }

      id = R.id.SpatialAudio_img_on;
      ImageView SpatialAudioImgOn = rootView.findViewById(id);
      if (SpatialAudioImgOn == null) {
        break missingId;
      }

      id = R.id.SpatialAudio_txt_off;
      TextView SpatialAudioTxtOff = rootView.findViewById(id);
      if (SpatialAudioTxtOff == null) {
        break missingId;
      }

      id = R.id.SpatialAudio_txt_on;
      TextView SpatialAudioTxtOn = rootView.findViewById(id);
      if (SpatialAudioTxtOn == null) {
        break missingId;
      }

      id = R.id.lay_setEnable;
      LinearLayout laySetEnable = rootView.findViewById(id);
      if (laySetEnable == null) {
        break missingId;
      }

      return new SpatialAudioBinding((LinearLayout) rootView, SpatialAudioImgOff, SpatialAudioImgOn,
          SpatialAudioTxtOff, SpatialAudioTxtOn, laySetEnable);
    }
    // getResourceName turns the integer ID into its readable package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
