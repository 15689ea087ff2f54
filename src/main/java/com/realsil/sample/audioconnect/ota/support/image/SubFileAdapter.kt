/*
 * Lists the sub files of a packed image, one row each with a size, a flash layout name and a
 * version. Binding reads each SubFileInfo's bin input stream for the entry's IC type. When a
 * stream comes back, it builds a BinImageWrapper from the stream's OTA version and the entry's IC
 * type, bit number, bin id and version, and the row's name and version come from that wrapper.
 */
package com.realsil.sample.audioconnect.ota.support.image

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.realsil.sample.audioconnect.ota.R
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.dfu.image.pack.SubFileInfo
import com.realsil.sdk.dfu.image.wrapper.BinImageWrapper
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter

class SubFileAdapter(context: Context, list: ArrayList<SubFileInfo>?) :
        BaseRecyclerViewAdapter<SubFileInfo, SubFileAdapter.SubFileViewHolder>(context, list) {
    override fun onViewRecycled(holder: SubFileViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubFileViewHolder {
        val view = layoutInflater.inflate(R.layout.rtk_dfu_itemview_sub_file_info, parent, false)
        return SubFileViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubFileViewHolder, position: Int) {
        // The entry at this position must not be null, or the assertion throws.
        val entity: SubFileInfo = getEntity(position)!!
        // For IC type 3 or lower, the stored size is multiplied by 4 before it is shown, so a size
        // of 256 appears as 1024. Higher types show the size as stored.
        if (entity.icType <= 3) {
            holder.tvSize.text = String.format(context.getString(R.string.rtk_dfu_file_size), entity.size * 4)
        } else {
            holder.tvSize.text = String.format(context.getString(R.string.rtk_dfu_file_size), entity.size)
        }
        // The name and version views are filled from the stream when one is returned. Otherwise
        // they are cleared so a recycled row does not show another row's data.
        val binInputStream = entity.getBinInputStream(context, entity.icType)
        if (binInputStream != null) {
            val wrapper = BinImageWrapper.Builder()
                    .setOtaVersion(binInputStream.otaVersion)
                    .icType(entity.icType)
                    .bitNumber(entity.wrapperBitNumber())
                    .binId(entity.binId)
                    .imageVersion(entity.version, 2)
                    .build()
            ZLogger.v(wrapper.toString())
            // A version of -1 is shown as "--". Any other version is eight upper-case hex digits
            // followed by the wrapper's formatted version in brackets.
            if (wrapper.imageVersion == -1) {
                holder.tvVersion.text = "--"
            } else {
                val formatVersion = String.format("0x%08X (${wrapper.formatedVersion})", wrapper.imageVersion)
                holder.tvVersion.text = formatVersion
            }
            holder.tvFlashLayoutName.text = wrapper.flashLayoutName
        } else {
            holder.tvVersion.text = "--"
            holder.tvFlashLayoutName.text = ""
        }
    }

    /**
     * Looks up the three text views once, when the holder is created, so binding only sets their
     * text.
     */
    inner class SubFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFlashLayoutName: TextView
        val tvVersion: TextView
        val tvSize: TextView

        init {
            tvFlashLayoutName = itemView.findViewById(R.id.tvFlashLayoutName)
            tvVersion = itemView.findViewById(R.id.file_version)
            tvSize = itemView.findViewById(R.id.file_size)
        }
    }
}
