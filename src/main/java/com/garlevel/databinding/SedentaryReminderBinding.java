/*
 * Binds the sedentary_reminder layout to its LinearLayout root and five children: three linear
 * layouts, a switch and a text view. inflate creates the tree detached, adds it to the parent only
 * when asked, and hands it to bind. bind looks up each child by id in field order and throws a
 * NullPointerException naming the first absent id, rather than returning a holder with gaps.
 */
package com.garlevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlevel.R;

public final class SedentaryReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layAll;

  @NonNull
  public final LinearLayout laySedentarySensor;

  @NonNull
  public final LinearLayout laySetEnable;

  @NonNull
  public final Switch swhSedentarySensor;

  @NonNull
  public final TextView textSedentaryTime;

  private SedentaryReminderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layAll,
      @NonNull LinearLayout laySedentarySensor, @NonNull LinearLayout laySetEnable,
      @NonNull Switch swhSedentarySensor, @NonNull TextView textSedentaryTime) {
    this.rootView = rootView;
    this.layAll = layAll;
    this.laySedentarySensor = laySedentarySensor;
    this.laySetEnable = laySetEnable;
    this.swhSedentarySensor = swhSedentarySensor;
    this.textSedentaryTime = textSedentaryTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SedentaryReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root detached, so the caller must add it to a
    // container to display it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SedentaryReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps one code path for both cases.
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.sedentary_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SedentaryReminderBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the first missing view can be reported.
    int id;
    missingId: {
      // lay_all and lay_setEnable are ids also used by other bindings, but findViewById searches
      // only this root and its descendants, so the lookups resolve within this layout.
      id = R.id.lay_all;
      LinearLayout layAll = rootView.findViewById(id);
      if (layAll == null) {
        break missingId;
      }

      id = R.id.lay_SedentarySensor;
      LinearLayout laySedentarySensor = rootView.findViewById(id);
      if (laySedentarySensor == null) {
        break missingId;
      }

      id = R.id.lay_setEnable;
      LinearLayout laySetEnable = rootView.findViewById(id);
      if (laySetEnable == null) {
        break missingId;
      }

      id = R.id.swh_SedentarySensor;
      Switch swhSedentarySensor = rootView.findViewById(id);
      if (swhSedentarySensor == null) {
        break missingId;
      }

      id = R.id.text_SedentaryTime;
      TextView textSedentaryTime = rootView.findViewById(id);
      if (textSedentaryTime == null) {
        break missingId;
      }

      return new SedentaryReminderBinding((LinearLayout) rootView, layAll, laySedentarySensor,
          laySetEnable, swhSedentarySensor, textSedentaryTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
