package com.realsil.sample.audioconnect.hearing.keymap

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.realsil.sample.audioconnect.hearing.R
import com.realsil.sample.audioconnect.hearing.keymap.database.KeyMap
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter

/**
 * Rows of the key map: the click type and the MMI it runs. A tap reports the row's key map.
 */
class KeyMapAdapter(context: Context, list: ArrayList<KeyMap>?) :
    BaseRecyclerViewAdapter<KeyMap, KeyMapAdapter.KeyMapViewHolder>(context, list) {

    private var adapterListener: OnAdapterListener? = null

    fun setOnAdapterListener(listener: OnAdapterListener?) {
        adapterListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyMapViewHolder {
        return KeyMapViewHolder(layoutInflater.inflate(R.layout.rtk_audioconnect_keymap_itemview, parent, false))
    }

    override fun onBindViewHolder(holder: KeyMapViewHolder, position: Int) {
        val keyMap = getEntity(position) ?: return
        holder.tvClickType.text = KeyMapHelper.wrapperClickType(context, keyMap.clickType)
        holder.tvMmi.text = keyMap.description
        holder.itemView.setOnClickListener { adapterListener?.onItemClick(getEntity(holder.adapterPosition)) }
    }

    override fun setEntityList(entityList: List<KeyMap>?) {
        super.setEntityList(entityList)
        adapterListener?.onDataSetChanged()
    }

    inner class KeyMapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvClickType: TextView = itemView.findViewById(R.id.tvClickType)
        val tvMmi: TextView = itemView.findViewById(R.id.tvMmi)
    }

    interface OnAdapterListener {
        fun onItemClick(keyMap: KeyMap?)

        fun onDataSetChanged()
    }
}
