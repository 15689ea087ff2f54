/*
 * Lists BtDevBean entries, showing name and MAC per row, and forwards a row click to
 * OnItemClickListener with that row's bean. The list is held by reference and replaced whole
 * through setDate. Each item must be a BtDevBean, or binding throws ClassCastException.
 */
package com.telrotra.contro.gearphone.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.module.main.bean.BtDevBean;

import java.util.List;

public class DevListAdapter<T> extends RecyclerView.Adapter {
    //数据源
    private List<T> mData;
    private Context mContext;
    public OnItemClickListener<T> mOnItemClickListener;

    //构造方法
    public DevListAdapter(List<T> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    //创建布局   ViewHolder继承RecyclerView.ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //声明布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dev_list_layout, parent, false);
        DeviceViewHolder holder = new DeviceViewHolder(view);
        return holder;
    }

    //获取数据并绑定数据  onBindViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BtDevBean mBean = (BtDevBean) mData.get(position);
        DeviceViewHolder mHolder = (DeviceViewHolder) holder;
        //设置数据
        mHolder.textViewName.setText(mBean.getBtName());
        mHolder.textViewMac.setText(mBean.getBtMac());
        //监听
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, clicks are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mBean);
                }
            }
        });
    }

    /**
     * Replaces the whole list reference and redraws every row; later changes to the passed list
     * show up only after another notify call.
     */
    public void setDate(List<T> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    //返回数据总数
    @Override
    public int getItemCount() {
        // mData must not be null, or this throws NullPointerException.
        return mData.size();
    }

    /**
     * Only notifies the view; the caller must remove the item from mData first so that the count
     * matches.
     */
    public void remove(int position) {
        notifyItemRemoved(position);
    }

    //内部类
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        //获取每个控件
        public TextView textViewName;
        public TextView textViewMac;

        public DeviceViewHolder(View view) {
            super(view);
            //与xml绑定
            textViewName = (TextView) view.findViewById(R.id.tv_dev_name);
            textViewMac = (TextView) view.findViewById(R.id.tv_dev_mac);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Callers implement both methods; within this adapter only onItemClick is called.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(BtDevBean bean);
        boolean onItemLongClick(BtDevBean bean);
    }
}
