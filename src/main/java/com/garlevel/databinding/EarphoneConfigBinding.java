/*
 * Binds the earphone_config layout: a LinearLayout root holding nine RelativeLayout rows, nine
 * LinearLayout containers whose ids start with lay_visible, and one TextView. Rows and containers
 * pair up by the feature names from FWVersion to StepCounting. bind resolves all nineteen views by
 * id before building the binding. The inflate overloads only produce a root view and hand it to
 * bind. A failed lookup ends in a NullPointerException naming the id, so holders of an instance
 * can use every field without null checks.
 */
package com.garlevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlevel.R;

/**
 * A view binding class for the layout R.layout.earphone_config.
 */
public final class EarphoneConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of nine RelativeLayout fields, each found under the feature name followed by _layout, as
   * in FWVersion_layout.
   */
  @NonNull
  public final RelativeLayout FWVersionLayout;

  @NonNull
  public final RelativeLayout FallingReminderLayout;

  @NonNull
  public final RelativeLayout GamingModeLayout;

  @NonNull
  public final RelativeLayout GestureControlLayout;

  /**
   * Found under R.id.Kncoking_layout, spelled as it stands; a layout giving this row any other id
   * fails bind.
   */
  @NonNull
  public final RelativeLayout KncokingLayout;

  @NonNull
  public final RelativeLayout ProductFeaturesLayout;

  @NonNull
  public final RelativeLayout SedentaryReminderLayout;

  @NonNull
  public final RelativeLayout SpatialAudioLayout;

  @NonNull
  public final RelativeLayout StepCountingLayout;

  /**
   * First of nine LinearLayout fields whose ids are lay_visible plus the feature name; they are
   * separate views from the RelativeLayout rows that share the same feature name.
   */
  @NonNull
  public final LinearLayout layVisibleFWVersion;

  @NonNull
  public final LinearLayout layVisibleFallingReminder;

  @NonNull
  public final LinearLayout layVisibleGamingMode;

  @NonNull
  public final LinearLayout layVisibleGestureControl;

  @NonNull
  public final LinearLayout layVisibleKncoking;

  @NonNull
  public final LinearLayout layVisibleProductFeatures;

  @NonNull
  public final LinearLayout layVisibleSedentaryReminder;

  @NonNull
  public final LinearLayout layVisibleSpatialAudio;

  @NonNull
  public final LinearLayout layVisibleStepCounting;

  /**
   * The only TextView, found under txtFWVersionValue, the one id here that matches its field name
   * exactly.
   */
  @NonNull
  public final TextView txtFWVersionValue;

  /**
   * Takes the root plus nineteen views in declaration order; only bind calls it, once every lookup
   * has returned non-null.
   */
  private EarphoneConfigBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout FWVersionLayout, @NonNull RelativeLayout FallingReminderLayout,
      @NonNull RelativeLayout GamingModeLayout, @NonNull RelativeLayout GestureControlLayout,
      @NonNull RelativeLayout KncokingLayout, @NonNull RelativeLayout ProductFeaturesLayout,
      @NonNull RelativeLayout SedentaryReminderLayout, @NonNull RelativeLayout SpatialAudioLayout,
      @NonNull RelativeLayout StepCountingLayout, @NonNull LinearLayout layVisibleFWVersion,
      @NonNull LinearLayout layVisibleFallingReminder, @NonNull LinearLayout layVisibleGamingMode,
      @NonNull LinearLayout layVisibleGestureControl, @NonNull LinearLayout layVisibleKncoking,
      @NonNull LinearLayout layVisibleProductFeatures,
      @NonNull LinearLayout layVisibleSedentaryReminder,
      @NonNull LinearLayout layVisibleSpatialAudio, @NonNull LinearLayout layVisibleStepCounting,
      @NonNull TextView txtFWVersionValue) {
    this.rootView = rootView;
    this.FWVersionLayout = FWVersionLayout;
    this.FallingReminderLayout = FallingReminderLayout;
    this.GamingModeLayout = GamingModeLayout;
    this.GestureControlLayout = GestureControlLayout;
    this.KncokingLayout = KncokingLayout;
    this.ProductFeaturesLayout = ProductFeaturesLayout;
    this.SedentaryReminderLayout = SedentaryReminderLayout;
    this.SpatialAudioLayout = SpatialAudioLayout;
    this.StepCountingLayout = StepCountingLayout;
    this.layVisibleFWVersion = layVisibleFWVersion;
    this.layVisibleFallingReminder = layVisibleFallingReminder;
    this.layVisibleGamingMode = layVisibleGamingMode;
    this.layVisibleGestureControl = layVisibleGestureControl;
    this.layVisibleKncoking = layVisibleKncoking;
    this.layVisibleProductFeatures = layVisibleProductFeatures;
    this.layVisibleSedentaryReminder = layVisibleSedentaryReminder;
    this.layVisibleSpatialAudio = layVisibleSpatialAudio;
    this.layVisibleStepCounting = layVisibleStepCounting;
    this.txtFWVersionValue = txtFWVersionValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarphoneConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarphoneConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the config layout's own LinearLayout root, which bind
    // needs; attaching afterwards needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.earphone_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarphoneConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run the nine rows, then the nine lay_visible containers, then the text view. A
      // layout missing both Kncoking_layout and txtFWVersionValue stops at Kncoking_layout, the
      // fifth lookup, so only that id is reported.
      id = R.id.FWVersion_layout;
      RelativeLayout FWVersionLayout = rootView.findViewById(id);
      if (FWVersionLayout == null) {
        break missingId;
      }

      id = R.id.FallingReminder_layout;
      RelativeLayout FallingReminderLayout = rootView.findViewById(id);
      if (FallingReminderLayout == null) {
        break missingId;
      }

      id = R.id.GamingMode_layout;
      RelativeLayout GamingModeLayout = rootView.findViewById(id);
      if (GamingModeLayout == null) {
        break missingId;
      }

      id = R.id.GestureControl_layout;
      RelativeLayout GestureControlLayout = rootView.findViewById(id);
      if (GestureControlLayout == null) {
        break missingId;
      }

      // A row whose view is not a RelativeLayout throws ClassCastException on this assignment
      // instead of breaking out of the block.
      id = R.id.Kncoking_layout;
      RelativeLayout KncokingLayout = rootView.findViewById(id);
      if (KncokingLayout == null) {
        break missingId;
      }

      id = R.id.ProductFeatures_layout;
      RelativeLayout ProductFeaturesLayout = rootView.findViewById(id);
      if (ProductFeaturesLayout == null) {
        break missingId;
      }

      id = R.id.SedentaryReminder_layout;
      RelativeLayout SedentaryReminderLayout = rootView.findViewById(id);
      if (SedentaryReminderLayout == null) {
        break missingId;
      }

      id = R.id.SpatialAudio_layout;
      RelativeLayout SpatialAudioLayout = rootView.findViewById(id);
      if (SpatialAudioLayout == null) {
        break missingId;
      }

      id = R.id.StepCounting_layout;
      RelativeLayout StepCountingLayout = rootView.findViewById(id);
      if (StepCountingLayout == null) {
        break missingId;
      }

      // The same feature names repeat from here with the lay_visible prefix; findViewById searches
      // the whole subtree, so these containers can sit at any depth under the root.
      id = R.id.lay_visibleFWVersion;
      LinearLayout layVisibleFWVersion = rootView.findViewById(id);
      if (layVisibleFWVersion == null) {
        break missingId;
      }

      id = R.id.lay_visibleFallingReminder;
      LinearLayout layVisibleFallingReminder = rootView.findViewById(id);
      if (layVisibleFallingReminder == null) {
        break missingId;
      }

      id = R.id.lay_visibleGamingMode;
      LinearLayout layVisibleGamingMode = rootView.findViewById(id);
      if (layVisibleGamingMode == null) {
        break missingId;
      }

      id = R.id.lay_visibleGestureControl;
      LinearLayout layVisibleGestureControl = rootView.findViewById(id);
      if (layVisibleGestureControl == null) {
        break missingId;
      }

      // Uses the same Kncoking spelling as the row id above; both must match the layout for bind
      // to succeed.
      id = R.id.lay_visibleKncoking;
      LinearLayout layVisibleKncoking = rootView.findViewById(id);
      if (layVisibleKncoking == null) {
        break missingId;
      }

      id = R.id.lay_visibleProductFeatures;
      LinearLayout layVisibleProductFeatures = rootView.findViewById(id);
      if (layVisibleProductFeatures == null) {
        break missingId;
      }

      id = R.id.lay_visibleSedentaryReminder;
      LinearLayout layVisibleSedentaryReminder = rootView.findViewById(id);
      if (layVisibleSedentaryReminder == null) {
        break missingId;
      }

      id = R.id.lay_visibleSpatialAudio;
      LinearLayout layVisibleSpatialAudio = rootView.findViewById(id);
      if (layVisibleSpatialAudio == null) {
        break missingId;
      }

      id = R.id.lay_visibleStepCounting;
      LinearLayout layVisibleStepCounting = rootView.findViewById(id);
      if (layVisibleStepCounting == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor call means all nineteen ids were present with the
      // expected view types.
      id = R.id.txtFWVersionValue;
      TextView txtFWVersionValue = rootView.findViewById(id);
      if (txtFWVersionValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at the end, so a root of another type passes all
      // lookups and then throws ClassCastException.
      return new EarphoneConfigBinding((LinearLayout) rootView, FWVersionLayout,
          FallingReminderLayout, GamingModeLayout, GestureControlLayout, KncokingLayout,
          ProductFeaturesLayout, SedentaryReminderLayout, SpatialAudioLayout, StepCountingLayout,
          layVisibleFWVersion, layVisibleFallingReminder, layVisibleGamingMode,
          layVisibleGestureControl, layVisibleKncoking, layVisibleProductFeatures,
          layVisibleSedentaryReminder, layVisibleSpatialAudio, layVisibleStepCounting,
          txtFWVersionValue);
    }
    // id holds the value last assigned before the break, and getResourceName converts it into the
    // resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
