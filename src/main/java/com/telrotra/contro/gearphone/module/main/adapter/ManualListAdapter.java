/*
 * Shows a list of ManualBean entries as title and content rows in a RecyclerView. The first row
 * gets two app colors and the last row hides its divider. Each holder records its text views'
 * default colors when it is created, and onBindViewHolder restores them for every row after the
 * first, so a recycled holder loses the first-row colors. Taps on a row's content text are passed,
 * by adapter position, to the single listener set through setOnItemClickListener. setDate swaps
 * the whole backing list and redraws every row.
 */
package com.telrotra.contro.gearphone.module.main.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvovan.saas.common.utils.AppTrace;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.module.main.bean.ManualBean;

import java.util.List;

/*
 *Description :说明书
 */
public class ManualListAdapter<T> extends RecyclerView.Adapter {
    /**
     * Backing list. Each element must be a ManualBean, because onBindViewHolder casts to that type
     * and any other element throws ClassCastException.
     */
    private List<T> mData;
    private Context mContext;
    public OnItemClickListener<T> mOnItemClickListener;
    int mPosition = 0;

    public ManualListAdapter(List<T> list, Context context) {
        this.mData = list;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row its layout params from
        // the RecyclerView, and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_manual_list_layout, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ManualBean manualBean = (ManualBean) mData.get(position);
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        deviceViewHolder.tv_manual_context.setText(manualBean.getM_context());
        deviceViewHolder.tv_manual_title.setText(manualBean.getM_title());
        // The divider container under the last row is made INVISIBLE, not GONE, so it still takes
        // space and the last row keeps its height. With three items, only position 2 hides it.
        if (position == mData.size() - 1) {
            deviceViewHolder.rl_line_parent.setVisibility(View.INVISIBLE);
        } else {
            deviceViewHolder.rl_line_parent.setVisibility(View.VISIBLE);
        }


        // Only the content text reacts to taps, not the whole row. The position passed on is the
        // row's current position in the adapter at the time of the tap.
        deviceViewHolder.tv_manual_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = deviceViewHolder.getAdapterPosition();
                if (mOnItemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(currentPosition);
                }
            }
        });


        // Row 0 always gets the two app colors. Every other row is reset to the holder's saved
        // defaults, because a holder that once showed row 0 can be recycled for another position.
        if (position == 0) {
            deviceViewHolder.tv_manual_context.setTextColor(AppTrace.getApp().getColor(R.color.main_bg));
            deviceViewHolder.tv_manual_title.setTextColor(AppTrace.getApp().getColor(R.color.main_img_bg));
        } else {
            deviceViewHolder.tv_manual_context.setTextColor(deviceViewHolder.defaultContextColors);
            deviceViewHolder.tv_manual_title.setTextColor(deviceViewHolder.defaultTitleColors);
        }
    }

    /**
     * Replaces the list reference, not its contents, then rebinds every row.
     */
    public void setDate(List<T> list) {
        this.mData = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void remove(int position) {
        notifyItemRemoved(position);
    }


    /**
     * Only one listener is kept, so a later call replaces the earlier one. Passing null stops taps
     * from being reported.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int mPos);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_manual_context;
        public TextView tv_manual_num;
        public TextView tv_manual_title;
        public RelativeLayout rl_line_parent;
        /**
         * Captured once in the constructor, before any bind recolors the views, so these hold the
         * layout's own colors.
         */
        private final ColorStateList defaultContextColors;
        private final ColorStateList defaultTitleColors;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            tv_manual_title = itemView.findViewById(R.id.tv_manual_title);
            tv_manual_context = itemView.findViewById(R.id.tv_manual_context);
            rl_line_parent = itemView.findViewById(R.id.rl_line_parent);
            defaultContextColors = tv_manual_context.getTextColors();
            defaultTitleColors = tv_manual_title.getTextColors();
        }
    }
}
