/*
 * Holds the views of one device_item_list row: an ImageView, an inner LinearLayout and two
 * TextViews. A row comes from inflate or from bind on a view that is already inflated. bind
 * resolves the four children in a fixed order before building the binding, so code using it can
 * set text and images without null checks.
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

/**
 * A view binding class for the layout R.layout.device_item_list.
 */
public final class DeviceItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icDeviceItemEarphone;

  /**
   * A child LinearLayout found by id, separate from rootView; bind fails if the row layout lacks
   * it.
   */
  @NonNull
  public final LinearLayout layoutDeviceItem;

  @NonNull
  public final TextView txtDeviceItemConnState;

  @NonNull
  public final TextView txtDeviceItemName;

  private DeviceItemListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icDeviceItemEarphone, @NonNull LinearLayout layoutDeviceItem,
      @NonNull TextView txtDeviceItemConnState, @NonNull TextView txtDeviceItemName) {
    this.rootView = rootView;
    this.icDeviceItemEarphone = icDeviceItemEarphone;
    this.layoutDeviceItem = layoutDeviceItem;
    this.txtDeviceItemConnState = txtDeviceItemConnState;
    this.txtDeviceItemName = txtDeviceItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row's own LinearLayout root comes back because attach is false here; when attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.device_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceItemListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run icon, inner layout, state text, then name text. If the state and name views
      // are both absent, the break happens at txt_deviceItem_ConnState, and only that id reaches
      // the message.
      id = R.id.ic_deviceItem_earphone;
      ImageView icDeviceItemEarphone = rootView.findViewById(id);
      if (icDeviceItemEarphone == null) {
        break missingId;
      }

      id = R.id.layout_device_item;
      LinearLayout layoutDeviceItem = rootView.findViewById(id);
      if (layoutDeviceItem == null) {
        break missingId;
      }

      id = R.id.txt_deviceItem_ConnState;
      TextView txtDeviceItemConnState = rootView.findViewById(id);
      if (txtDeviceItemConnState == null) {
        break missingId;
      }

      id = R.id.txt_deviceItem_name;
      TextView txtDeviceItemName = rootView.findViewById(id);
      if (txtDeviceItemName == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast then requires the row root to be a
      // LinearLayout.
      return new DeviceItemListBinding((LinearLayout) rootView, icDeviceItemEarphone,
          layoutDeviceItem, txtDeviceItemConnState, txtDeviceItemName);
    }
    // getResourceName turns the numeric id into its resource name for the message, so a broken row
    // layout fails at bind time with a NullPointerException instead of leaving a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
