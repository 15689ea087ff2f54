/*
 * Stand-in for the 2.x quick adapter library (com.chad.library, not served by the registry): only the
 * members this app calls, written from its callers.
 */
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Added to a RecyclerView with addOnItemTouchListener: from the list's first touch on, clicks on
 * the child views a holder registered with addOnClickListener reach {@link #onSimpleItemChildClick}.
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * Binds this listener to the list's adapter; also called by the first touch on the list.
     */
    public void attach(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter<?, ?>) recyclerView.getAdapter()).setOnItemChildClickListener(this::onSimpleItemChildClick);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            attach(rv);
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
