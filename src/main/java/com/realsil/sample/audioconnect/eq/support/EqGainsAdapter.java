/*
 * Binds a list of EqGain presets to rows that each show the preset's icon and name. A row tap
 * looks up the entry at the holder's current adapter position, records it as the current preset,
 * redraws every row, and then hands the entry to the listener. EqGainsDialogFragment uses that
 * callback to pass the choice on and close.
 */
package com.realsil.sample.audioconnect.eq.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sample.audioconnect.eq.R;
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

public class EqGainsAdapter
        extends BaseRecyclerViewAdapter<EqGain, EqGainsAdapter.BluetoothDeviceViewHolder> {

    /**
     * Set on each row tap; onBindViewHolder does not read it, so it has no effect on how rows are
     * drawn.
     */
    private EqGain curEqGain;

    public interface OnAdapterListener {
        void onDataSetChanged();

        void onItemClick(EqGain entity);
    }

    private OnAdapterListener adapterListener;

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.adapterListener = listener;
    }

    public EqGainsAdapter(Context context, ArrayList<EqGain> entities) {
        super(context, entities);
    }

    @NonNull
    @Override
    public BluetoothDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BluetoothDeviceViewHolder(getLayoutInflater().inflate(R.layout.rtk_audioconnect_itemview_euqalizer_gain, parent, false));
    }

    @Override
    public void onBindViewHolder(final @NonNull BluetoothDeviceViewHolder holder, final int position) {
        EqGain eqGain = getEntity(position);
        holder.ivLabel.setImageResource(eqGain.resId);
        holder.tvName.setText(eqGain.name);
    }

    public class BluetoothDeviceViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLabel;
        private TextView tvName;

        public BluetoothDeviceViewHolder(@NonNull final View itemView) {
            super(itemView);
            ivLabel = itemView.findViewById(R.id.iv_label);
            tvName = itemView.findViewById(R.id.name);
            // getAdapterPosition can report no position while a row is being removed or rebound;
            // the null check then returns early before anything is recorded or reported.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                EqGain entity = getEntity(position);
                if (entity == null) {
                    return;
                }
                curEqGain = entity;
                notifyDataSetChanged();
                if (adapterListener != null) {
                    adapterListener.onItemClick(entity);
                }
            });
        }
    }
}
