/*
 * Exposes the search input, sort icon, refresh view and recycler view of the tio_chat_fragment
 * layout as final fields, along with static factories to create the binding. The inflate and bind
 * overloads without a component fill in DataBindingUtil's default component and delegate to the
 * overloads that take one. Those overloads hand R.layout.tio_chat_fragment to ViewDataBinding.
 */
package com.fenrovia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovia.chat.R;
import com.fenrovia.chat.widget.CustomSearchEditText;
import com.fenrovia.chat.widget.TioRefreshView;

public abstract class TioChatFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CustomSearchEditText customSearchInput;

  @NonNull
  public final AppCompatImageView ivChatSort;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TioRefreshView refreshView;

  /**
   * Parameters follow the field order, not the order in which the layout maps its views. The Impl
   * subclass supplies slot 4 before slot 3.
   */
  protected TioChatFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomSearchEditText customSearchInput, AppCompatImageView ivChatSort,
      RecyclerView recyclerView, TioRefreshView refreshView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customSearchInput = customSearchInput;
    this.ivChatSort = ivChatSort;
    this.recyclerView = recyclerView;
    this.refreshView = refreshView;
  }

  @NonNull
  public static TioChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TioChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent decides whether the new root is added to parent or only takes its layout
    // parameters from parent.
    return ViewDataBinding.<TioChatFragmentBinding>inflateInternal(inflater, R.layout.tio_chat_fragment, parent, attachToParent, component);
  }

  @NonNull
  public static TioChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TioChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout_ attributes are not resolved against any container.
    return ViewDataBinding.<TioChatFragmentBinding>inflateInternal(inflater, R.layout.tio_chat_fragment, null, false, component);
  }

  public static TioChatFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TioChatFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the general binding returned by the base bind for this layout id to this type.
    return (TioChatFragmentBinding)bind(component, view, R.layout.tio_chat_fragment);
  }
}
