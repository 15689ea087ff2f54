/*
 * Shows OneSelectBean options as a single-choice list, marking the chosen row with the select_p
 * image and all others with select_n. The chosen index is kept in mPosition. The constructor takes
 * it from the flagged beans, and each tap updates it. A tap first informs the listener, then moves
 * the selection flag to the tapped bean and redraws the list, so onBindViewHolder sees both the
 * new index and the new flags.
 */
package com.telrotra.contro.gearphone.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.module.main.bean.OneSelectBean;

import java.util.List;

/*
 *Description :单选列表适配器
 */
public class OneSelectAdapter<T> extends RecyclerView.Adapter {
    private List<T> mData;
    private Context mContext;
    public OnItemClickListener<T> mOnItemClickListener;
    /**
     * Index of the selected row. It stays 0 when no bean is flagged, and row 0 then still shows
     * select_n because onBindViewHolder also checks the flag.
     */
    int mPosition;

    public OneSelectAdapter(List<T> list, Context context) {
        this.mData = list;
        this.mContext = context;
        // If several beans arrive flagged, the loop keeps the last one. With flags at 1 and 3,
        // mPosition ends as 3.
        for (int i = 0; i < mData.size(); i++) {
            OneSelectBean oneSelectBean= (OneSelectBean) mData.get(i);
            if (oneSelectBean.isSelect()){
                mPosition=i;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_one_select_item, parent, false);
        DeviceViewHolder holder = new DeviceViewHolder(view);
        // The listener is attached once per holder, not on every bind. It reads the holder's
        // adapter position at tap time, so it still reports the right row after the holder is
        // recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = holder.getAdapterPosition();
                // NO_POSITION means the holder has no current adapter position, so the tap goes no
                // further.
                if (mPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The listener runs before the flags change, so it sees the beans as they were
                // before this tap.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mPosition);
                }
                // Every item's flag is cleared here and the tapped one is set again below, so
                // only it stays flagged. onBindViewHolder also requires the row's position to
                // equal mPosition.
                for (int i = 0; i < mData.size(); i++) {
                    ((OneSelectBean) mData.get(i)).setSelect(false);
                }
                OneSelectBean oneSelectBean = (OneSelectBean) mData.get(mPosition);
                oneSelectBean.setSelect(true);
                // Setting the image on the tapped holder gives instant feedback.
                // notifyDataSetChanged then rebinds every row, which sets select_n on the
                // previously chosen row.
                holder.mImEffect.setImageResource(R.mipmap.select_p);
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OneSelectBean oneSelectBean = (OneSelectBean) mData.get(position);
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        deviceViewHolder.mTvEffect.setText(oneSelectBean.getEffectName());
        // A row shows select_p only when its position equals mPosition and its bean is flagged.
        // After a tap on row 2, only row 2 passes both tests.
        if (position==mPosition&&oneSelectBean.isSelect()){
            deviceViewHolder.mImEffect.setImageResource(R.mipmap.select_p);
        }else {
            deviceViewHolder.mImEffect.setImageResource(R.mipmap.select_n);
        }
    }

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

        public TextView mTvEffect;
        public ImageView mImEffect;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            mTvEffect=itemView.findViewById(R.id.tv_one_title);
            mImEffect=itemView.findViewById(R.id.iv_one_select);
        }
    }
}
