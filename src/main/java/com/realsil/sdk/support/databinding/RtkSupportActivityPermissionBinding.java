/*
 * View binding for a LinearLayout holding four MaterialCardViews and four MaterialButtons, named
 * for background running, battery optimization, location and notification. inflate builds the
 * view, attaches it to the parent only when asked, and then calls bind. bind looks up the eight
 * children by id in a fixed order and builds the binding only if all of them exist. Otherwise it
 * throws a NullPointerException that names the first id it could not find.
 */
package com.realsil.sdk.support.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.realsil.sdk.support.R;

public final class RtkSupportActivityPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialCardView backgroundRunningCardView;

  @NonNull
  public final MaterialCardView batteryOptimizationCardView;

  @NonNull
  public final MaterialButton btnSetBackgroundRunning;

  @NonNull
  public final MaterialButton btnSetBatteryOptimize;

  @NonNull
  public final MaterialButton btnSetLocation;

  @NonNull
  public final MaterialButton btnSetNotification;

  @NonNull
  public final MaterialCardView locationCardView;

  @NonNull
  public final MaterialCardView notificationCardView;

  /**
   * Takes the eight views already resolved by bind; it stores them as given and does no checks.
   */
  public RtkSupportActivityPermissionBinding(@NonNull LinearLayout root,
      @NonNull MaterialCardView backgroundRunningCardView,
      @NonNull MaterialCardView batteryOptimizationCardView,
      @NonNull MaterialButton btnSetBackgroundRunning,
      @NonNull MaterialButton btnSetBatteryOptimize, @NonNull MaterialButton btnSetLocation,
      @NonNull MaterialButton btnSetNotification,
      @NonNull MaterialCardView locationCardView,
      @NonNull MaterialCardView notificationCardView) {
    this.root = root;
    this.backgroundRunningCardView = backgroundRunningCardView;
    this.batteryOptimizationCardView = batteryOptimizationCardView;
    this.btnSetBackgroundRunning = btnSetBackgroundRunning;
    this.btnSetBatteryOptimize = btnSetBatteryOptimize;
    this.btnSetLocation = btnSetLocation;
    this.btnSetNotification = btnSetNotification;
    this.locationCardView = locationCardView;
    this.notificationCardView = notificationCardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RtkSupportActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtkSupportActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so the result is always the layout root; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.rtk_support_activity_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtkSupportActivityPermissionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so after a break id holds exactly the first missing
    // view. If both btnSetLocation and notificationCardView were absent, the message would name
    // btnSetLocation, because it is checked earlier.
    missingId: {
      id = R.id.backgroundRunningCardView;
      // findChildViewById searches the root's descendants and returns null when nothing matches
      // the id.
      MaterialCardView backgroundRunningCardView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRunningCardView == null) {
        break missingId;
      }

      id = R.id.batteryOptimizationCardView;
      MaterialCardView batteryOptimizationCardView = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimizationCardView == null) {
        break missingId;
      }

      id = R.id.btnSetBackgroundRunning;
      MaterialButton btnSetBackgroundRunning = ViewBindings.findChildViewById(rootView, id);
      if (btnSetBackgroundRunning == null) {
        break missingId;
      }

      id = R.id.btnSetBatteryOptimize;
      MaterialButton btnSetBatteryOptimize = ViewBindings.findChildViewById(rootView, id);
      if (btnSetBatteryOptimize == null) {
        break missingId;
      }

      id = R.id.btnSetLocation;
      MaterialButton btnSetLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnSetLocation == null) {
        break missingId;
      }

      id = R.id.btnSetNotification;
      MaterialButton btnSetNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnSetNotification == null) {
        break missingId;
      }

      id = R.id.locationCardView;
      MaterialCardView locationCardView = ViewBindings.findChildViewById(rootView, id);
      if (locationCardView == null) {
        break missingId;
      }

      id = R.id.notificationCardView;
      MaterialCardView notificationCardView = ViewBindings.findChildViewById(rootView, id);
      if (notificationCardView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root itself is cast to LinearLayout
      // without a check.
      return new RtkSupportActivityPermissionBinding((LinearLayout) rootView,
          backgroundRunningCardView, batteryOptimizationCardView, btnSetBackgroundRunning,
          btnSetBatteryOptimize, btnSetLocation, btnSetNotification, locationCardView,
          notificationCardView);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
