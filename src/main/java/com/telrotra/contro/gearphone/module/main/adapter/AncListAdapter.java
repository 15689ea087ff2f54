/*
 * Shows SoundEffectBean rows with a selection icon and tracks one selected position, which the
 * constructor restores from SPUtils under EarPhone.KEY_CS. A row click stores the position,
 * notifies the listener, flags the bean selected and refreshes every row. Binding then shows the
 * selected icon only where the row index equals mPosition and the bean is flagged. Items must be
 * SoundEffectBean despite the generic T.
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
import com.telrotra.contro.gearphone.module.constant.EarPhone;
import com.telrotra.contro.gearphone.module.main.bean.SoundEffectBean;

import java.util.List;

public class AncListAdapter<T> extends RecyclerView.Adapter {
    //数据源
    private List<T> mData;
    private Context mContext;
    public OnItemClickListener<T> mOnItemClickListener;
    /**
     * Index of the selected row; it starts from the saved value (default 0) and is overwritten by
     * each click.
     */
    int mPosition;

    //构造方法
    public AncListAdapter(List<T> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
        mPosition = SPUtils.getInstance().getInt(EarPhone.KEY_CS,0);
    }


    //创建布局   ViewHolder继承RecyclerView.ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //声明布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sound_effect_layout, parent, false);
        DeviceViewHolder holder = new DeviceViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = holder.getAdapterPosition();
                // getAdapterPosition returns -1 while the row is being removed or a data change is
                // pending layout, so the click is dropped rather than indexing the list with -1.
                if (mPosition == -1) return;

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mPosition);
                }
                ((SoundEffectBean)mData.get(mPosition)).setSelect(true);
                holder.mImEffect.setImageResource(R.mipmap.select_p);

                // The full refresh rebinds all rows, so the icon set just above is replaced by
                // whatever onBindViewHolder decides.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    //获取数据并绑定数据  onBindViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SoundEffectBean mBean = (SoundEffectBean) mData.get(position);
        DeviceViewHolder mHolder = (DeviceViewHolder) holder;
        //设置数据
        mHolder.mTvEffect.setText(mBean.getEffectName());

        // Both checks must pass. For example, with mPosition 2, an unflagged bean at row 2 shows
        // unselected, and a flagged bean at row 1 also shows unselected.
        if (position == mPosition && mBean.isSelect()){
            mHolder.mImEffect.setImageResource(R.mipmap.select_p);
        }else {
            mHolder.mImEffect.setImageResource(R.mipmap.select_n);
        }
    }

    public void setDate(List<T> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    //返回数据总数
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Only notifies the view; the caller must remove the item from mData first so that
     * getItemCount matches.
     */
    public void remove(int position) {
        notifyItemRemoved(position);
    }

    //内部类
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        //获取每个控件
        public ImageView mImEffect;
        public TextView mTvEffect;

        public DeviceViewHolder(View view) {
            super(view);
            //与xml绑定
            mTvEffect = (TextView) view.findViewById(R.id.tv_sound_effect);
            mImEffect = (ImageView) view.findViewById(R.id.iv_sound_effect);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position);
    }
}
