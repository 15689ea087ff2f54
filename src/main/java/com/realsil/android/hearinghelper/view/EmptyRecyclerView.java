/*
 * Pairs a RecyclerView with an optional empty-state view and shows exactly one of the two whenever
 * both an empty view and an adapter are set. An adapter observer calls checkEmptyState after
 * whole-data changes, inserts, removals and moves. setAdapter moves that observer from the old
 * adapter to the new one. Both setAdapter and setEmptyView re-check at once, so the first state is
 * right whichever is called first.
 */
package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    /**
     * The empty state is re-checked on whole-data changes, inserts, removals and moves.
     */
    public AdapterDataObserver dataObserver = new AdapterDataObserver() {
        // Range-change notifications are not overridden; they leave the item count unchanged, so
        // visibility would not differ.
        @Override
        public void onChanged() {
            updateEmptyView(EmptyRecyclerView.this);
            super.onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView(EmptyRecyclerView.this);
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            updateEmptyView(EmptyRecyclerView.this);
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView(EmptyRecyclerView.this);
            super.onItemRangeRemoved(positionStart, itemCount);
        }
    };

    public View emptyView;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static bridge used by the observer; it only forwards to the instance check.
     */
    public static void updateEmptyView(EmptyRecyclerView recyclerView) {
        recyclerView.checkEmptyState();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering before registering also lets the same adapter be set again, since the
        // adapter's observable rejects an observer that is already registered.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        checkEmptyState();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        checkEmptyState();
    }

    /**
     * Does nothing until both an empty view and an adapter exist, leaving visibility as it was.
     * When it does act, it hides this list itself while the empty view is shown.
     */
    public final void checkEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            boolean isEmpty = getAdapter().getItemCount() == 0;
            if (isEmpty) {
                emptyView.setVisibility(VISIBLE);
                setVisibility(GONE);
            } else {
                emptyView.setVisibility(GONE);
                setVisibility(VISIBLE);
            }
        }
    }
}
