/*
 * Draws one vertical seek bar per EQBean with its frequency label and a numeric readout, and
 * reports each bar's drag events, with the row position, to one OnSeekBarListener. Bar progress
 * runs from 0 to 30 and the readout shows progress minus 15, so the midpoint 15 reads as 0. The
 * listener is optional and is read from the field when each event fires, so it may be set before
 * or after binding.
 */
package com.telrotra.contro.gearphone.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixreno.contro.lite.widget.seekbar.OnRangeChangedListener;
import com.ixreno.contro.lite.widget.seekbar.RangeSeekBar;
import com.ixreno.contro.lite.widget.seekbar.VerticalRangeSeekBar;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.module.main.bean.EQBean;

import java.util.List;

public class EqSelfListAdapter<T> extends RecyclerView.Adapter {
    //数据源
    private List<T> mData;
    private Context mContext;
    int mPosition = 0;
    OnSeekBarListener mListener;

    //构造方法
    public EqSelfListAdapter(List<T> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    //创建布局   ViewHolder继承RecyclerView.ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //声明布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_eq_self, parent, false);
        DeviceViewHolder holder = new DeviceViewHolder(view);
        return holder;
    }

    //获取数据并绑定数据  onBindViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final EQBean mBean = (EQBean) mData.get(position);
        DeviceViewHolder mHolder = (DeviceViewHolder) holder;
        //设置数据
        mHolder.tv_manual_title.setText(mBean.getFreqStr());
        // A new listener replaces the old one on each bind, so a recycled bar reports the position
        // it was last bound to. It is attached before setProgress below, so any callback the bar
        // raises for that update already reaches the listener and the readout.
        mHolder.sb_vertical.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (mListener != null)
                    mListener.onRangeChanged(leftValue,rightValue,isFromUser,position);
                // The readout is the value shifted down by 15 and truncated toward zero: 27.6
                // shows 12, 3.0 shows -12, and 14.4 shows 0.
                mHolder.tv_sb_value.setText((int) (leftValue - 15) + "");
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                if (mListener != null)
                    mListener.onStartTrackingTouch(isLeft,position);
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                if (mListener != null)
                    mListener.onStopTrackingTouch(isLeft,position);
            }
        });

        // 进度限制在 0..30 之间
        float f = mBean.getSbValues() > 30 ? 30 : mBean.getSbValues() < 0 ? 0 : (float)mBean.getSbValues();
        mHolder.sb_vertical.setProgress(f);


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

    public void remove(int position) {
        notifyItemRemoved(position);
    }

    //内部类
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        //获取每个控件
        public VerticalRangeSeekBar sb_vertical;
        public TextView tv_manual_title;
        public TextView tv_sb_value;

        public DeviceViewHolder(View view) {
            super(view);
            //与xml绑定
            sb_vertical = (VerticalRangeSeekBar) view.findViewById(R.id.sb_vertical);
            tv_manual_title = (TextView) view.findViewById(R.id.tv_sb_title);
            tv_sb_value = view.findViewById(R.id.tv_sb_value);
        }
    }

    /**
     * May be called at any time, because each bar callback checks mListener when it fires; passing
     * null silences the callbacks.
     */
    public void setOnSeekBarListener(OnSeekBarListener onSeekBarListener) {
        this.mListener = onSeekBarListener;
    }

    /**
     * position is the adapter index from the bind, so callers can map it back to the matching
     * EQBean in the list.
     */
    public interface OnSeekBarListener {
        void onRangeChanged(float leftValue, float rightValue, boolean isFromUser,int position);
        void onStartTrackingTouch(boolean isLeft,int position);
        void onStopTrackingTouch(boolean isLeft,int position);
    }
}
