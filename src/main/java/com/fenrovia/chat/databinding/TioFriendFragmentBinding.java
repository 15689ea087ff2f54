/*
 * Holds the contact list, catalog view, search input and refresh view of the tio_friend_fragment
 * layout, plus static factories that inflate the layout or bind an existing view. Overloads
 * without a component supply DataBindingUtil's default component and delegate. Those delegates
 * pass R.layout.tio_friend_fragment to ViewDataBinding.
 */
package com.fenrovia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrovia.chat.R;
import com.fenrovia.chat.widget.ContactsCatalogView;
import com.fenrovia.chat.widget.CustomSearchEditText;
import com.fenrovia.chat.widget.TioRefreshView;

public abstract class TioFriendFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ListView contactListView;

  @NonNull
  public final ContactsCatalogView contactsCatalogView;

  @NonNull
  public final CustomSearchEditText customSearchInput;

  @NonNull
  public final TioRefreshView refreshView;

  /**
   * Parameters follow the field order. The Impl subclass fills contactListView from slot 3 and
   * customSearchInput from slot 1.
   */
  protected TioFriendFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView contactListView, ContactsCatalogView contactsCatalogView,
      CustomSearchEditText customSearchInput, TioRefreshView refreshView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactListView = contactListView;
    this.contactsCatalogView = contactsCatalogView;
    this.customSearchInput = customSearchInput;
    this.refreshView = refreshView;
  }

  @NonNull
  public static TioFriendFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TioFriendFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The root joins parent only when attachToParent is true. Otherwise parent only resolves its
    // layout parameters.
    return ViewDataBinding.<TioFriendFragmentBinding>inflateInternal(inflater, R.layout.tio_friend_fragment, parent, attachToParent, component);
  }

  @NonNull
  public static TioFriendFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TioFriendFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's layout_ attributes are not applied against a
    // container.
    return ViewDataBinding.<TioFriendFragmentBinding>inflateInternal(inflater, R.layout.tio_friend_fragment, null, false, component);
  }

  public static TioFriendFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TioFriendFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base bind result for this layout id.
    return (TioFriendFragmentBinding)bind(component, view, R.layout.tio_friend_fragment);
  }
}
