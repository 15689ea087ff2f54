/*
 * Builds a popup menu body: a LinearLayout that inflates a layout holding a RecyclerView and hands
 * that list a TopMoreAdapter. Each constructor funnels into the three-argument one, which inflates
 * the views, and measuring ignores the parent's limits so the menu sizes itself to its rows.
 */
package com.syvovan.earphone.platform.widget.menupop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.module.main.adapter.TopMoreAdapter;

public class PopupListLayout extends LinearLayout implements View.OnClickListener {


    private RecyclerView rvMenuList;
    private TopMoreAdapter mAdapter;

    private static final String TAG = "PopupListLayout";

    public PopupListLayout(Context context) {
        this(context, null);
    }

    public PopupListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {


        // Inflating with this as root attaches the layout's children to this view, which must
        // happen before findViewById can find the list.
        inflate(getContext(), R.layout.menu_popup_list_layout, this);

        rvMenuList = findViewById(R.id.rv_menu_list);
        rvMenuList.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Stores the adapter for getAdapter, attaches it to the list, then asks it to redraw every
     * row.
     */
    public void setAdapter(TopMoreAdapter adapter) {
        this.mAdapter = adapter;
        this.rvMenuList.setAdapter(adapter);
        mAdapter.notifyDataSetChanged();
    }

    public TopMoreAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so both sizes come from the children
     * alone.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measure unconstrained so the popup wraps its content
        super.onMeasure(0, 0);
    }
}
