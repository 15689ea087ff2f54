/*
 * Binds the fragment_connection layout, whose root is a ConstraintLayout, to four typed child
 * references: a LinearLayout, a button, a checkbox and a text view. Both inflate overloads end in
 * bind. bind finds each view by id in declaration order and throws on the first one that is
 * missing, naming its resource, rather than returning a partial holder.
 */
package com.garlevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garlevel.R;

public final class FragmentConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout boxDeviceItemList;

  @NonNull
  public final Button btnConnection;

  @NonNull
  public final CheckBox ckbAutoShowToMyEarphone;

  @NonNull
  public final TextView textConnection;

  private FragmentConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout boxDeviceItemList, @NonNull Button btnConnection,
      @NonNull CheckBox ckbAutoShowToMyEarphone, @NonNull TextView textConnection) {
    this.rootView = rootView;
    this.boxDeviceItemList = boxDeviceItemList;
    this.btnConnection = btnConnection;
    this.ckbAutoShowToMyEarphone = ckbAutoShowToMyEarphone;
    this.textConnection = textConnection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the addView call below rather than to the inflater, so one path
    // serves both cases. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectionBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the first missing view can be reported.
    int id;
    // The four lookups run in the order box, button, checkbox, text. If both the checkbox and the
    // text view were missing, only the checkbox id would be reported, because the break happens at
    // the first null.
    missingId: {
      id = R.id.box_device_item_list;
      LinearLayout boxDeviceItemList = rootView.findViewById(id);
      if (boxDeviceItemList == null) {
        break missingId;
      }

      id = R.id.btn_connection;
      Button btnConnection = rootView.findViewById(id);
      if (btnConnection == null) {
        break missingId;
      }

      id = R.id.ckb_auto_show_to_my_earphone;
      CheckBox ckbAutoShowToMyEarphone = rootView.findViewById(id);
      if (ckbAutoShowToMyEarphone == null) {
        break missingId;
      }

      id = R.id.text_connection;
      TextView textConnection = rootView.findViewById(id);
      if (textConnection == null) {
        break missingId;
      }

      // This line runs only when all four lookups returned views. rootView is cast to
      // ConstraintLayout, which throws ClassCastException if the layout's root has another type.
      return new FragmentConnectionBinding((ConstraintLayout) rootView, boxDeviceItemList,
          btnConnection, ckbAutoShowToMyEarphone, textConnection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
