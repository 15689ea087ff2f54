/*
 * Exposes the seventeen views of the earphone_battery layout, held in a ConstraintLayout root:
 * ImageViews, LinearLayouts and TextViews, several in groups named for case, left and right. A
 * binding is created through inflate, which delegates to bind, or through bind directly. bind
 * looks up each view by id in a fixed sequence and stops at the first miss, so a returned binding
 * has every field filled. The fields are public and final, so callers read them directly and
 * nothing in the class changes after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garlevel.R;

/**
 * A view binding class for the layout R.layout.earphone_battery.
 */
public final class EarphoneBatteryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findViewById's generic result is cast to the declared type on assignment, so a view of another
   * kind under edt_MyEarphoneName makes bind throw ClassCastException, not the missing-view
   * exception.
   */
  @NonNull
  public final TextView edtMyEarphoneName;

  /**
   * Case, left and right each get a pair of ImageViews, one under the plain id and one under the
   * id ending in Charging; bind requires all six to exist.
   */
  @NonNull
  public final ImageView imgCaseBattery;

  @NonNull
  public final ImageView imgCaseBatteryCharging;

  @NonNull
  public final ImageView imgLeftBattery;

  @NonNull
  public final ImageView imgLeftBatteryCharging;

  /**
   * Found under img_MyEarphoneNameModify, whose underscore separates it from the camel-case
   * battery image ids around it.
   */
  @NonNull
  public final ImageView imgMyEarphoneNameModify;

  @NonNull
  public final ImageView imgRightBattery;

  @NonNull
  public final ImageView imgRightBatteryCharging;

  /**
   * Bound from img_rws; a layout that uses any other id for this image fails bind.
   */
  @NonNull
  public final ImageView imgRws;

  /**
   * Bound from lay_setEnable and checked before the three battery row layouts.
   */
  @NonNull
  public final LinearLayout laySetEnable;

  /**
   * The three layout fields and the three txt fields that follow use the same case, left, right
   * grouping, and their ids match the field names exactly.
   */
  @NonNull
  public final LinearLayout layoutCaseBattery;

  @NonNull
  public final LinearLayout layoutLeftBattery;

  @NonNull
  public final LinearLayout layoutRightBattery;

  /**
   * Looked up under text_ConnState, whose prefix differs from the txt ids that follow it.
   */
  @NonNull
  public final TextView textConnState;

  @NonNull
  public final TextView txtCaseBattery;

  @NonNull
  public final TextView txtLeftBattery;

  @NonNull
  public final TextView txtRightBattery;

  /**
   * Private, so instances only come from bind, which passes values only after every lookup has
   * returned non-null.
   */
  private EarphoneBatteryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView edtMyEarphoneName, @NonNull ImageView imgCaseBattery,
      @NonNull ImageView imgCaseBatteryCharging, @NonNull ImageView imgLeftBattery,
      @NonNull ImageView imgLeftBatteryCharging, @NonNull ImageView imgMyEarphoneNameModify,
      @NonNull ImageView imgRightBattery, @NonNull ImageView imgRightBatteryCharging,
      @NonNull ImageView imgRws, @NonNull LinearLayout laySetEnable,
      @NonNull LinearLayout layoutCaseBattery, @NonNull LinearLayout layoutLeftBattery,
      @NonNull LinearLayout layoutRightBattery, @NonNull TextView textConnState,
      @NonNull TextView txtCaseBattery, @NonNull TextView txtLeftBattery,
      @NonNull TextView txtRightBattery) {
    this.rootView = rootView;
    this.edtMyEarphoneName = edtMyEarphoneName;
    this.imgCaseBattery = imgCaseBattery;
    this.imgCaseBatteryCharging = imgCaseBatteryCharging;
    this.imgLeftBattery = imgLeftBattery;
    this.imgLeftBatteryCharging = imgLeftBatteryCharging;
    this.imgMyEarphoneNameModify = imgMyEarphoneNameModify;
    this.imgRightBattery = imgRightBattery;
    this.imgRightBatteryCharging = imgRightBatteryCharging;
    this.imgRws = imgRws;
    this.laySetEnable = laySetEnable;
    this.layoutCaseBattery = layoutCaseBattery;
    this.layoutLeftBattery = layoutLeftBattery;
    this.layoutRightBattery = layoutRightBattery;
    this.textConnState = textConnState;
    this.txtCaseBattery = txtCaseBattery;
    this.txtLeftBattery = txtLeftBattery;
    this.txtRightBattery = txtRightBattery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarphoneBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarphoneBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The ConstraintLayout root comes back because attach is false; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.earphone_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarphoneBatteryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the field declaration order, which is alphabetical by field name. For
      // example, if both img_rws and txtLeftBattery are absent, the break comes at img_rws, the
      // ninth lookup, and only that id is reported.
      id = R.id.edt_MyEarphoneName;
      TextView edtMyEarphoneName = rootView.findViewById(id);
      if (edtMyEarphoneName == null) {
        break missingId;
      }

      id = R.id.imgCaseBattery;
      ImageView imgCaseBattery = rootView.findViewById(id);
      if (imgCaseBattery == null) {
        break missingId;
      }

      id = R.id.imgCaseBatteryCharging;
      ImageView imgCaseBatteryCharging = rootView.findViewById(id);
      if (imgCaseBatteryCharging == null) {
        break missingId;
      }

      id = R.id.imgLeftBattery;
      ImageView imgLeftBattery = rootView.findViewById(id);
      if (imgLeftBattery == null) {
        break missingId;
      }

      id = R.id.imgLeftBatteryCharging;
      ImageView imgLeftBatteryCharging = rootView.findViewById(id);
      if (imgLeftBatteryCharging == null) {
        break missingId;
      }

      // The name-edit image is looked up between the left and right battery images because of the
      // alphabetical order, not because of where it sits in the layout.
      id = R.id.img_MyEarphoneNameModify;
      ImageView imgMyEarphoneNameModify = rootView.findViewById(id);
      if (imgMyEarphoneNameModify == null) {
        break missingId;
      }

      id = R.id.imgRightBattery;
      ImageView imgRightBattery = rootView.findViewById(id);
      if (imgRightBattery == null) {
        break missingId;
      }

      id = R.id.imgRightBatteryCharging;
      ImageView imgRightBatteryCharging = rootView.findViewById(id);
      if (imgRightBatteryCharging == null) {
        break missingId;
      }

      id = R.id.img_rws;
      ImageView imgRws = rootView.findViewById(id);
      if (imgRws == null) {
        break missingId;
      }

      // The layout lookups start here; any of the eight image lookups above that failed would
      // already have ended bind.
      id = R.id.lay_setEnable;
      LinearLayout laySetEnable = rootView.findViewById(id);
      if (laySetEnable == null) {
        break missingId;
      }

      id = R.id.layoutCaseBattery;
      LinearLayout layoutCaseBattery = rootView.findViewById(id);
      if (layoutCaseBattery == null) {
        break missingId;
      }

      id = R.id.layoutLeftBattery;
      LinearLayout layoutLeftBattery = rootView.findViewById(id);
      if (layoutLeftBattery == null) {
        break missingId;
      }

      id = R.id.layoutRightBattery;
      LinearLayout layoutRightBattery = rootView.findViewById(id);
      if (layoutRightBattery == null) {
        break missingId;
      }

      // Connection-state text is checked before the three battery texts, since text sorts before
      // txt.
      id = R.id.text_ConnState;
      TextView textConnState = rootView.findViewById(id);
      if (textConnState == null) {
        break missingId;
      }

      id = R.id.txtCaseBattery;
      TextView txtCaseBattery = rootView.findViewById(id);
      if (txtCaseBattery == null) {
        break missingId;
      }

      id = R.id.txtLeftBattery;
      TextView txtLeftBattery = rootView.findViewById(id);
      if (txtLeftBattery == null) {
        break missingId;
      }

      id = R.id.txtRightBattery;
      TextView txtRightBattery = rootView.findViewById(id);
      if (txtRightBattery == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, which runs only after all seventeen
      // lookups succeed.
      return new EarphoneBatteryBinding((ConstraintLayout) rootView, edtMyEarphoneName,
          imgCaseBattery, imgCaseBatteryCharging, imgLeftBattery, imgLeftBatteryCharging,
          imgMyEarphoneNameModify, imgRightBattery, imgRightBatteryCharging, imgRws, laySetEnable,
          layoutCaseBattery, layoutLeftBattery, layoutRightBattery, textConnState, txtCaseBattery,
          txtLeftBattery, txtRightBattery);
    }
    // For example, a layout lacking only txtRightBattery passes sixteen lookups, breaks on the
    // last, and the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
