package com.syvovan.earphone.platform.widget.menupop;

import com.syvovan.earphone.platform.module.main.adapter.TopMoreAdapter;

/**
 * A popup that shows a list of menu entries through a TopMoreAdapter.
 */
public interface IPopupListLayout {
    void setAdapter(TopMoreAdapter adapter);

    TopMoreAdapter getAdapter();

    void notifyDataSetChanged();
}
