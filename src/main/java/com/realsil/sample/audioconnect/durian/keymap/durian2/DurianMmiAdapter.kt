/*
 * Shows a list of MmiEntity names in a RecyclerView and marks at most one of them as selected with
 * a check icon. The selection is held in curEntity. setData picks it by matching a key byte, and a
 * row tap replaces it. Both paths then redraw every row and notify the OnAdapterListener. Binding
 * compares each row's entity with curEntity by identity, since MmiEntity defines no equals.
 */
package com.realsil.sample.audioconnect.durian.keymap.durian2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.realsil.sample.audioconnect.durian.R
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter

class DurianMmiAdapter(
        context: Context?,
        entityList: ArrayList<MmiEntity>
) : BaseRecyclerViewAdapter<MmiEntity, DurianMmiAdapter.BluetoothDeviceViewHolder>(context!!, entityList) {
    //当前选中的功能
    var curEntity: MmiEntity? = null
        private set
    private var adapterListener: OnAdapterListener? = null
    fun setOnAdapterListener(adapterListener: OnAdapterListener?) {
        this.adapterListener = adapterListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BluetoothDeviceViewHolder {
        val view = layoutInflater.inflate(R.layout.rtk_audioconnect_durian_itemview_keymap_mmi, parent, false)
        return BluetoothDeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: BluetoothDeviceViewHolder, position: Int) {
        val entity = getEntity(position)
        val mmiName = holder.tvMmiName
        mmiName.text = entity!!.name
        //设置当前选中的mmi功能
        if (curEntity != null && curEntity == entity) {
            holder.ivMark.visibility = View.VISIBLE
        } else {
            holder.ivMark.visibility = View.GONE
        }
    }

    inner class BluetoothDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvMmiName: TextView
        val ivMark: ImageView

        init {
            tvMmiName = itemView.findViewById(R.id.tvMmiName)
            ivMark = itemView.findViewById(R.id.ivMark)
            itemView.setOnClickListener(View.OnClickListener {
                // A null result from getEntity ends the click without changing the selection or
                // calling the listener.
                val entity = getEntity(adapterPosition)
                        ?: return@OnClickListener
                curEntity = entity
                // Redraws all rows, because the previously marked row must lose its mark and its
                // position is not tracked.
                notifyDataSetChanged()
                if (adapterListener != null) {
                    adapterListener!!.onItemClick(entity)
                }
            })
        }
    }

    /**
     * 设置当前选中功能
     */
    fun setData(entityList: ArrayList<MmiEntity>, key: Byte) {
        // Cleared first, so if no entry's key matches, no row is marked.
        curEntity = null
        if (entityList.size > 0) {
            // The first entry whose key equals the given key wins, and later duplicates are never
            // selected.
            for (entity in entityList) {
                // the list may hold null entries, which are skipped
                @Suppress("SENSELESS_COMPARISON")
                if (entity != null && entity.key == key) {
                    curEntity = entity
                    break
                }
            }
        }
        setEntityList(entityList)
        if (adapterListener != null) {
            adapterListener!!.onDataSetChanged()
        }
    }

    interface OnAdapterListener {
        fun onItemClick(entity: MmiEntity)
        fun onDataSetChanged()
    }
}
