/*
 * Concrete binding for the friends layout that maps four ids and the root LinearLayout into a
 * five-slot array and casts them into the parent constructor. The constructor then stores the
 * binding on the root and marks it dirty through invalidateAll. A single dirty bit records whether
 * a rebind is pending, and executeBindings clears it without changing any view.
 */
package com.fenrovia.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrovia.chat.R;

public class TioFriendFragmentBindingImpl extends TioFriendFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids take slots 1 to 4, and slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.custom_search_input, 1);
        sViewsWithIds.put(R.id.refresh_view, 2);
        sViewsWithIds.put(R.id.contact_list_view, 3);
        sViewsWithIds.put(R.id.contacts_catalog_view, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public TioFriendFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: four mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TioFriendFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // contact_list_view was mapped to 3 but comes first, and custom_search_input at 1 comes
        // third, following the parent's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.ListView) bindings[3]
            , (com.fenrovia.chat.widget.ContactsCatalogView) bindings[4]
            , (com.fenrovia.chat.widget.CustomSearchEditText) bindings[1]
            , (com.fenrovia.chat.widget.TioRefreshView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared, then setRootTag attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 1 under the lock before the rebind is requested.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero flag means executeBindings has not run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variableId as set without keeping the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the dirty flag is reset, and no view is changed.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
