/*
 * Lists SoundEffectBean effects with a selection image, starting from an index read from shared
 * preferences under key_CH. A tap sets mPosition to the tapped row, tells the listener, flags that
 * bean and redraws every row. A row shows select_p only when it sits at mPosition and its bean is
 * flagged.
 */
package com.telrotra.contro.gearphone.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.module.main.bean.SoundEffectBean;

import java.util.List;

/*
 *Description :均衡器效果适配器
 */
public class SoundEffectListAdapter<T> extends RecyclerView.Adapter {
    private List<T> mData;
    private Context mContext;
    public OnItemClickListener<T> mOnItemClickListener;
    int mPosition;

    public SoundEffectListAdapter(List<T> list, Context context) {
        this.mData = list;
        this.mContext = context;
        // Read once, with a default of 0. Taps change only this in-memory index; nothing here
        // writes it back to preferences. A stored index past the end of the list matches no row.
        mPosition = SPUtils.getInstance().getInt("key_CH", 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sound_effect_layout, parent, false);
        DeviceViewHolder holder = new DeviceViewHolder(view);
        // Attached once per holder. The adapter position is read at tap time, so a recycled holder
        // reports its current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = holder.getAdapterPosition();
                if (mPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mPosition);
                }
                // Only the tapped bean's flag is set here. The mPosition check in onBindViewHolder
                // is what limits the select_p image to the tapped row.
                SoundEffectBean soundEffectBean = (SoundEffectBean) mData.get(mPosition);
                soundEffectBean.setSelect(true);
                holder.mImEffect.setImageResource(R.mipmap.select_p);
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SoundEffectBean soundEffectBean = (SoundEffectBean) mData.get(position);
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        deviceViewHolder.mTvEffect.setText(soundEffectBean.getEffectName());
        // Both tests must pass. For example, if bean 1 is flagged but key_CH gives 0, row 1 shows
        // select_n and row 0 shows select_n too, unless bean 0 is also flagged.
        if (position==mPosition&&soundEffectBean.isSelect()){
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
            mTvEffect=itemView.findViewById(R.id.tv_sound_effect);
            mImEffect=itemView.findViewById(R.id.iv_sound_effect);
        }
    }
}
