package com.realsil.sample.audioconnect.durian.noisecontrol

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.realsil.sample.audioconnect.durian.R
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter

/**
 * The modes of the noise-control cycle; a tap checks or unchecks a mode, and the checked modes
 * together give the cycle mask.
 */
class NoiseControlAdapter(
        context: Context?,
        entityList: ArrayList<NoiseControlEntity>?
) : BaseRecyclerViewAdapter<NoiseControlEntity, NoiseControlAdapter.ViewHolder>(context!!, entityList) {
    private var adapterListener: OnAdapterListener? = null
    fun setOnAdapterListener(adapterListener: OnAdapterListener?) {
        this.adapterListener = adapterListener
    }

    /** The values of the checked modes, OR-ed together. */
    val selectedIndicator: Byte
        get() {
            var mask = 0
            for (entity in entityList) {
                if (entity.checked) mask = mask or entity.value
            }
            return mask.toByte()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = layoutInflater.inflate(R.layout.rtk_audioconnect_durian_itemview_noise_control, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = getEntity(position) ?: return
        holder.tvTitle.text = entity.title
        holder.tvSubtitle.text = entity.subtitle
        holder.ivMark.visibility = if (entity.checked) View.VISIBLE else View.INVISIBLE
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvSubtitle: TextView = itemView.findViewById(R.id.tvSubtitle)
        val ivMark: ImageView = itemView.findViewById(R.id.ivMark)

        init {
            itemView.setOnClickListener {
                val entity = getEntity(adapterPosition) ?: return@setOnClickListener
                entity.checked = !entity.checked
                notifyDataSetChanged()
                adapterListener?.onItemClick(entity)
            }
        }
    }

    interface OnAdapterListener {
        fun onItemClick(entity: NoiseControlEntity)
        fun onDataSetChanged()
    }
}
