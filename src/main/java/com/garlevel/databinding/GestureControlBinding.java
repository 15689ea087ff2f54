/*
 * Binds the gesture_control layout, a LinearLayout root holding two images, six linear layouts and
 * two switches, to ten final public fields. The two inflate overloads share one path: inflate the
 * tree detached, add it to the parent if asked, then bind. bind resolves the ten ids one after
 * another. On the first id that is absent, it leaves the labeled block and throws with that id's
 * resource name, so callers get either every view or an exception.
 */
package com.garlevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlevel.R;

public final class GestureControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgGestureNodHead;

  @NonNull
  public final ImageView imgGestureShakeHead;

  @NonNull
  public final LinearLayout layAll;

  @NonNull
  public final LinearLayout layGestureSensorCallControl;

  @NonNull
  public final LinearLayout layGestureSensorMusicControl;

  @NonNull
  public final LinearLayout laySetEnableCallControl;

  @NonNull
  public final LinearLayout laySetEnableGesture;

  @NonNull
  public final LinearLayout laySetEnableMusicControl;

  @NonNull
  public final Switch swhGestureSensorCallControl;

  @NonNull
  public final Switch swhGestureSensorMusicControl;

  /**
   * The constructor is private so that instances come only from bind, which passes ten views
   * already checked for null in the same order as the parameters.
   */
  private GestureControlBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgGestureNodHead, @NonNull ImageView imgGestureShakeHead,
      @NonNull LinearLayout layAll, @NonNull LinearLayout layGestureSensorCallControl,
      @NonNull LinearLayout layGestureSensorMusicControl,
      @NonNull LinearLayout laySetEnableCallControl, @NonNull LinearLayout laySetEnableGesture,
      @NonNull LinearLayout laySetEnableMusicControl,
      @NonNull Switch swhGestureSensorCallControl, @NonNull Switch swhGestureSensorMusicControl) {
    this.rootView = rootView;
    this.imgGestureNodHead = imgGestureNodHead;
    this.imgGestureShakeHead = imgGestureShakeHead;
    this.layAll = layAll;
    this.layGestureSensorCallControl = layGestureSensorCallControl;
    this.layGestureSensorMusicControl = layGestureSensorMusicControl;
    this.laySetEnableCallControl = laySetEnableCallControl;
    this.laySetEnableGesture = laySetEnableGesture;
    this.laySetEnableMusicControl = laySetEnableMusicControl;
    this.swhGestureSensorCallControl = swhGestureSensorCallControl;
    this.swhGestureSensorMusicControl = swhGestureSensorMusicControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with no parent and no attaching, which leaves the
    // root detached and without layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false; parent, when given, only supplies layout params, and
    // attaching happens below through addView. attachToParent true with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.gesture_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureControlBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the first missing view can be reported.
    int id;
    // Lookups run in field order, images first and switches last, and id is overwritten before
    // each one. If, say, lay_setEnableCallControl is absent, the break leaves id equal to
    // R.id.lay_setEnableCallControl, and the four later lookups never run.
    missingId: {
      id = R.id.img_GestureNodHead;
      ImageView imgGestureNodHead = rootView.findViewById(id);
      if (imgGestureNodHead == null) {
        break missingId;
      }

      id = R.id.img_GestureShakeHead;
      ImageView imgGestureShakeHead = rootView.findViewById(id);
      if (imgGestureShakeHead == null) {
        break missingId;
      }

      id = R.id.lay_all;
      LinearLayout layAll = rootView.findViewById(id);
      if (layAll == null) {
        break missingId;
      }

      id = R.id.lay_GestureSensorCallControl;
      LinearLayout layGestureSensorCallControl = rootView.findViewById(id);
      if (layGestureSensorCallControl == null) {
        break missingId;
      }

      id = R.id.lay_GestureSensorMusicControl;
      LinearLayout layGestureSensorMusicControl = rootView.findViewById(id);
      if (layGestureSensorMusicControl == null) {
        break missingId;
      }

      id = R.id.lay_setEnableCallControl;
      LinearLayout laySetEnableCallControl = rootView.findViewById(id);
      if (laySetEnableCallControl == null) {
        break missingId;
      }

      id = R.id.lay_setEnableGesture;
      LinearLayout laySetEnableGesture = rootView.findViewById(id);
      if (laySetEnableGesture == null) {
        break missingId;
      }

      id = R.id.lay_setEnableMusicControl;
      LinearLayout laySetEnableMusicControl = rootView.findViewById(id);
      if (laySetEnableMusicControl == null) {
        break missingId;
      }

      id = R.id.swh_GestureSensorCallControl;
      Switch swhGestureSensorCallControl = rootView.findViewById(id);
      if (swhGestureSensorCallControl == null) {
        break missingId;
      }

      id = R.id.swh_GestureSensorMusicControl;
      Switch swhGestureSensorMusicControl = rootView.findViewById(id);
      if (swhGestureSensorMusicControl == null) {
        break missingId;
      }

      // This line runs only when all ten lookups succeeded. The cast of rootView throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new GestureControlBinding((LinearLayout) rootView, imgGestureNodHead,
          imgGestureShakeHead, layAll, layGestureSensorCallControl, layGestureSensorMusicControl,
          laySetEnableCallControl, laySetEnableGesture, laySetEnableMusicControl,
          swhGestureSensorCallControl, swhGestureSensorMusicControl);
    }
    // getResourceName turns the stored int id into its package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
