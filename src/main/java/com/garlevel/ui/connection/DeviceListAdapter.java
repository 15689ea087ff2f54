/*
 * Supplies the device cards for a RecyclerView from two lists, discovered devices first and bonded
 * devices after, treating them as one run of positions. Each bound row shows a shortened name, a
 * state label and a colour chosen from the device state, and gets a click listener that reports
 * its position and device to the OnItemClickListener. dataChanged only notifies the RecyclerView,
 * so it must be called after the lists change for rows to be rebound. The MainActivity context is
 * needed for colour lookups.
 */
package com.garlevel.ui.connection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevel.MainActivity;
import com.garlevel.R;
import com.garlevel.bt.BTDeviceList.BTDevice;
import com.garlevel.msg.MsgHandler;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder>{
    String TAG = getClass().getSimpleName();

    MainActivity mContext;
    MsgHandler mHandler;
    List<BTDevice> mListDiscover;
    List<BTDevice> mListBond;

    OnItemClickListener mOnItemClickListener;

    public DeviceListAdapter(Context context, List<BTDevice> listDiscover, List<BTDevice> listBond,
                             OnItemClickListener listener){
        if(context instanceof MainActivity){
            mContext = (MainActivity)context;
            mHandler = mContext.mHandler;
        }
        mListBond = listBond;
        mListDiscover = listDiscover;
        mOnItemClickListener = listener;
    }
    /**
     * Names longer than 24 characters keep their first 24 and gain "...", so a 30-character name
     * is shown as 27 characters.
     */
    String getLessName(String name)
    {
        if(name.length()>24)
            return name.substring(0,24)+"...";
        else
            return name;
    }
    @NonNull
    @Override
    public DeviceListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceListAdapter.ViewHolder holder, int position) {
        List<BTDevice> mFindList;
        int index = position;

        if((mListDiscover==null || mListDiscover.size()<=0) &&
                (mListBond==null || mListBond.size()<=0))
            return;

        // Positions below the discovered list's size index into it; later positions move into the
        // bonded list by subtracting that size, so with 3 discovered and 2 bonded devices position
        // 4 shows bonded index 1.
        if(mListDiscover!=null && position<mListDiscover.size())
            mFindList = mListDiscover;

        else {
            mFindList = mListBond;
            if(mListDiscover!=null)
                index-=mListDiscover.size();

        }

        // The index check keeps a negative value from reaching get.
        if(mFindList!=null && index>=0) {
            BTDevice item = mFindList.get(index);
            if (item != null) {
                // Gray is kept for any state other than 0, 1 or 2, which also leaves the state
                // text unchanged.
                int color = ContextCompat.getColor(mContext,R.color.gray);

                holder.txtDeviceName.setText(getLessName(item.getName()));
                // State 0 is shown as disconnected, 2 as new and 1 as connected, each with its own
                // shade; that colour is then applied to both texts and the icon tint.
                switch (item.getState())
                {
                    case 0:
                        color= ContextCompat.getColor(mContext,R.color.white80);
                        holder.txtConnState.setText(R.string.txtDisconnected);
                        break;
                    case 2:
                        color= ContextCompat.getColor(mContext,R.color.whiteaa);
                        holder.txtConnState.setText(R.string.txtNew);
                        break;
                    case 1:
                        color= ContextCompat.getColor(mContext,R.color.whitecc);
                        holder.txtConnState.setText(R.string.txtConnected);
                        break;
                }


                holder.txtConnState.setTextColor(color);
                holder.txtDeviceName.setTextColor(color);
                holder.icEarphone.setColorFilter(color);

                // The listener is set on every bind because holders are reused for other
                // positions, and it must report the current position and device.
                setListener(holder,position,item);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the sum of both lists, with a null list counting as 0, matching the
        // position mapping in onBindViewHolder.
        int iReturn=0;
        if(mListDiscover!=null)
            iReturn+=mListDiscover.size();
        if(mListBond!=null)
            iReturn+=mListBond.size();
        return iReturn;
    }

    void setListener(ViewHolder holder, int position, BTDevice item)
    {
        if(mOnItemClickListener!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at click time, so a later setOnItemClickListener
                    // also applies to rows that were already bound.
                    mOnItemClickListener.onItemClick(view, position,item);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View v, int position, BTDevice item);
    }

    public void dataChanged(){
        // Rebinds every row, since the adapter cannot tell which of the two lists changed.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView icEarphone;
        TextView txtDeviceName;
        TextView txtConnState;

        /**
         * The three child views are looked up once per inflated row and reused on every bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icEarphone = itemView.findViewById(R.id.ic_deviceItem_earphone);
            txtConnState = itemView.findViewById(R.id.txt_deviceItem_ConnState);
            txtDeviceName = itemView.findViewById(R.id.txt_deviceItem_name);
        }
    }
}
