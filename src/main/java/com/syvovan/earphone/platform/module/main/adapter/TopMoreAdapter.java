/*
 * Binds MoreMenuBean items to item_more_data rows, each showing the item's text and icon. A tap on
 * a row's parent layout goes to one optional listener, together with the item bound to that row.
 */
package com.syvovan.earphone.platform.module.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.module.main.bean.MoreMenuBean;

import java.util.List;

public class TopMoreAdapter extends BaseQuickAdapter<MoreMenuBean, TopMoreAdapter.ViewHolder> {
    /**
     * Optional; while it is null, row taps are ignored.
     */
    private OnItemClickListener mListener;

    public TopMoreAdapter(List<MoreMenuBean> moreMenuBeans) {
        super(R.layout.item_more_data, moreMenuBeans);
    }

    @Override
    protected void convert(ViewHolder helper, final MoreMenuBean item) {
        helper.tvName.setText(item.getMenuText());
        helper.ivIcop.setImageResource(item.getImgId());
        // Set again on every bind, so a recycled row reports the item it currently shows rather
        // than the one it showed before.
        helper.rlMoreparent.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClick(view, item);
            }
        });
    }

    /**
     * Receives the tapped view and the item bound to that row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, MoreMenuBean item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Looks up the three child views once per inflated row, so convert only assigns values.
     */
    public class ViewHolder extends BaseViewHolder {
        TextView tvName;
        ImageView ivIcop;
        RelativeLayout rlMoreparent;

        public ViewHolder(View view) {
            super(view);
            // Needs item_more_data to contain tv_name, iv_icon and rl_more_parent, otherwise
            // convert hits a null view.
            tvName = view.findViewById(R.id.tv_name);
            ivIcop = view.findViewById(R.id.iv_icon);
            rlMoreparent = view.findViewById(R.id.rl_more_parent);
        }
    }
}
