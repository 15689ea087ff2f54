/*
 * Wraps a PopupListLayout as the content of an AbsPopupView, so the IPopupListLayout methods reach
 * the inner list through this popup. Setting an adapter passes it to the layout and then
 * remeasures the content view; showing refreshes data before the base popup displays.
 */
package com.syvovan.earphone.platform.widget.menupop;

import android.content.Context;
import android.view.View;

import com.syvovan.earphone.platform.module.main.adapter.TopMoreAdapter;
import com.syvovan.earphone.platform.module.main.bean.MoreMenuBean;

public class PopupListView extends AbsPopupView implements IPopupListLayout {
    private PopupListLayout mPopupLayout;

    public PopupListView(Context context) {
        super(context);
        mPopupLayout = new PopupListLayout(context);
        setContentView(mPopupLayout);
    }


    @Override
    public void setAdapter(TopMoreAdapter adapter) {
        mPopupLayout.setAdapter(adapter);
        // Measuring follows the adapter change so the content view is sized with the new items
        // attached.
        measureContentView();
    }

    @Override
    public TopMoreAdapter getAdapter() {
        return mPopupLayout.getAdapter();
    }

    @Override
    public void notifyDataSetChanged() {

    }

    @Override
    public void show(View anchorView) {
        notifyDataSetChanged();
        super.show(anchorView);
    }

    public interface OnPopupItemClickListener {
        public void onItemClick(View view, MoreMenuBean object);
    }

    private OnPopupItemClickListener mListener;

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        mListener = listener;
    }
}
