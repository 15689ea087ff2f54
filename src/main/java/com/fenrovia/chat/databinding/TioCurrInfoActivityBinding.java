/*
 * Gives typed access to the nineteen views of the tio_curr_info_activity layout: the title bar,
 * the avatar row, and the nickname, gender, signature and region rows with their titles, values
 * and arrows. The static inflate overloads without a component pass DataBindingUtil's default
 * component to overloads that call ViewDataBinding.inflateInternal with
 * R.layout.tio_curr_info_activity. The bind overloads do the same through the base bind for a view
 * tree that is already inflated. The fields are final and assigned once by the protected
 * constructor, which the Impl subclass calls with views it has already looked up.
 */
package com.fenrovia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrovia.chat.R;
import com.nortanex.androidutils.widget.imageview.TioImageView;
import com.nortanex.androidutils.widget.titlebar.WtTitleBar;

public abstract class TioCurrInfoActivityBinding extends ViewDataBinding {
  @NonNull
  public final TioImageView hivAvatar;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivGenderArrow;

  @NonNull
  public final ImageView ivNickArrow;

  @NonNull
  public final ImageView ivRegionArrow;

  @NonNull
  public final ImageView ivSignArrow;

  @NonNull
  public final RelativeLayout rlGender;

  @NonNull
  public final RelativeLayout rlNick;

  @NonNull
  public final RelativeLayout rlSign;

  @NonNull
  public final WtTitleBar titleBar;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvGenderTitle;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final TextView tvNickTitle;

  @NonNull
  public final TextView tvRegion;

  @NonNull
  public final TextView tvRegionTitle;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvSignTitle;

  @NonNull
  public final RelativeLayout vgAvatar;

  /**
   * The nineteen view parameters match the field order exactly, and a subclass must pass them in
   * that order because the parameter types alone do not tell same-typed views apart. For example,
   * five ImageViews follow hivAvatar in a row, so swapping two of them compiles but binds the
   * wrong arrows.
   */
  protected TioCurrInfoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TioImageView hivAvatar, ImageView ivArrow, ImageView ivGenderArrow, ImageView ivNickArrow,
      ImageView ivRegionArrow, ImageView ivSignArrow, RelativeLayout rlGender, RelativeLayout rlNick,
      RelativeLayout rlSign, WtTitleBar titleBar, TextView tvGender, TextView tvGenderTitle,
      TextView tvNick, TextView tvNickTitle, TextView tvRegion, TextView tvRegionTitle,
      TextView tvSign, TextView tvSignTitle, RelativeLayout vgAvatar) {
    // _localFieldCount goes to ViewDataBinding unchanged, and the Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.hivAvatar = hivAvatar;
    this.ivArrow = ivArrow;
    this.ivGenderArrow = ivGenderArrow;
    this.ivNickArrow = ivNickArrow;
    this.ivRegionArrow = ivRegionArrow;
    this.ivSignArrow = ivSignArrow;
    this.rlGender = rlGender;
    this.rlNick = rlNick;
    this.rlSign = rlSign;
    this.titleBar = titleBar;
    this.tvGender = tvGender;
    this.tvGenderTitle = tvGenderTitle;
    this.tvNick = tvNick;
    this.tvNickTitle = tvNickTitle;
    this.tvRegion = tvRegion;
    this.tvRegionTitle = tvRegionTitle;
    this.tvSign = tvSign;
    this.tvSignTitle = tvSignTitle;
    this.vgAvatar = vgAvatar;
  }

  @NonNull
  public static TioCurrInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TioCurrInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent supplies layout parameters to the root, and the root is added to parent only when
    // attachToParent is true.
    return ViewDataBinding.<TioCurrInfoActivityBinding>inflateInternal(inflater, R.layout.tio_curr_info_activity, parent, attachToParent, component);
  }

  @NonNull
  public static TioCurrInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TioCurrInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attachment, so the root keeps no parent-derived layout
    // parameters.
    return ViewDataBinding.<TioCurrInfoActivityBinding>inflateInternal(inflater, R.layout.tio_curr_info_activity, null, false, component);
  }

  public static TioCurrInfoActivityBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TioCurrInfoActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind works from the layout id and returns a ViewDataBinding, which is cast to this
    // type.
    return (TioCurrInfoActivityBinding)bind(component, view, R.layout.tio_curr_info_activity);
  }
}
