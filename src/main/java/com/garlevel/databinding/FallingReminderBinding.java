/*
 * Wraps the falling_reminder layout in a holder that keeps its LinearLayout root and six child
 * views: a text view, an image, three linear layouts and a switch. Callers can inflate the layout,
 * which passes the new tree to bind, or they can call bind on a tree they already have. bind looks
 * up each child by id in a fixed order. It builds the holder only when every lookup succeeds, so a
 * returned instance has no null field.
 */
package com.garlevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlevel.R;

public final class FallingReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView edtFallingContactPhoneNumber;

  @NonNull
  public final ImageView imgFallingContactPhoneNumber;

  @NonNull
  public final LinearLayout layAll;

  @NonNull
  public final LinearLayout layFallingSensor;

  @NonNull
  public final LinearLayout laySetEnable;

  @NonNull
  public final Switch swhFallingSensor;

  /**
   * Only bind calls this constructor, after it has checked every view for null, and the final
   * fields keep those references for the holder's lifetime.
   */
  private FallingReminderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView edtFallingContactPhoneNumber,
      @NonNull ImageView imgFallingContactPhoneNumber, @NonNull LinearLayout layAll,
      @NonNull LinearLayout layFallingSensor, @NonNull LinearLayout laySetEnable,
      @NonNull Switch swhFallingSensor) {
    this.rootView = rootView;
    this.edtFallingContactPhoneNumber = edtFallingContactPhoneNumber;
    this.imgFallingContactPhoneNumber = imgFallingContactPhoneNumber;
    this.layAll = layAll;
    this.layFallingSensor = layFallingSensor;
    this.laySetEnable = laySetEnable;
    this.swhFallingSensor = swhFallingSensor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FallingReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is inflated on its own and returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FallingReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent is passed only so that the root gets
    // layout params that suit it. Attaching is done by hand below, so attachToParent true needs a
    // non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.falling_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FallingReminderBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the first missing view can be reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it. For
    // example, if the image is absent, id still holds R.id.img_FallingContactPhoneNumber when the
    // break runs, and that name goes into the message.
    missingId: {
      id = R.id.edt_FallingContactPhoneNumber;
      TextView edtFallingContactPhoneNumber = rootView.findViewById(id);
      if (edtFallingContactPhoneNumber == null) {
        break missingId;
      }

      id = R.id.img_FallingContactPhoneNumber;
      ImageView imgFallingContactPhoneNumber = rootView.findViewById(id);
      if (imgFallingContactPhoneNumber == null) {
        break missingId;
      }

      id = R.id.lay_all;
      LinearLayout layAll = rootView.findViewById(id);
      if (layAll == null) {
        break missingId;
      }

      id = R.id.lay_FallingSensor;
      LinearLayout layFallingSensor = rootView.findViewById(id);
      if (layFallingSensor == null) {
        break missingId;
      }

      id = R.id.lay_setEnable;
      LinearLayout laySetEnable = rootView.findViewById(id);
      if (laySetEnable == null) {
        break missingId;
      }

      id = R.id.swh_FallingSensor;
      Switch swhFallingSensor = rootView.findViewById(id);
      if (swhFallingSensor == null) {
        break missingId;
      }

      return new FallingReminderBinding((LinearLayout) rootView, edtFallingContactPhoneNumber,
          imgFallingContactPhoneNumber, layAll, layFallingSensor, laySetEnable, swhFallingSensor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
