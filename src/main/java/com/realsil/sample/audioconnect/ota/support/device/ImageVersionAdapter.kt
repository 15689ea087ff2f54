/*
 * Lists a device's image versions, one row each. At bind time, each ImageVersionInfo is combined
 * with the device info set by updateConfig into a SocImageWrapper. The row takes its flash layout
 * name and version text from that wrapper, so updateConfig should run before rows are bound.
 */
package com.realsil.sample.audioconnect.ota.support.device

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.realsil.sample.audioconnect.ota.R
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.dfu.image.wrapper.SocImageWrapper
import com.realsil.sdk.dfu.model.ImageVersionInfo
import com.realsil.sdk.dfu.model.OtaDeviceInfo
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter

class ImageVersionAdapter(context: Context, list: ArrayList<ImageVersionInfo>?) :
        BaseRecyclerViewAdapter<ImageVersionInfo, ImageVersionAdapter.SubFileViewHolder>(context, list) {
    private var mDeviceInfo: OtaDeviceInfo? = null

    override fun onViewRecycled(holder: SubFileViewHolder) {
        super.onViewRecycled(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubFileViewHolder {
        val view = layoutInflater.inflate(R.layout.rtk_dfu_itemview_image_version, parent, false)
        return SubFileViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubFileViewHolder, position: Int) {
        val entity = getEntity(position)
        // The entry at this position must not be null, or the non-null assertion on its image id
        // throws.
        val imageWrapper = SocImageWrapper.Builder()
                .setDeviceInfo(mDeviceInfo)
                .setImageId(entity!!.imageId)
                .setImageVersion(entity.version)
                .setBitNumber(entity.bitNumber)
                .build()
        ZLogger.v(imageWrapper.toString())
        holder.tvName.text = imageWrapper.flashLayoutName

        // A wrapper version of -1 is shown as "--". Any other version is printed as eight
        // upper-case hex digits followed by the wrapper's formatted version in brackets, so 258
        // becomes 0x00000102 and then that text.
        if (imageWrapper.imageVersion == -1) {
            holder.tvVersion.text = "--"
        } else {
            val formatVersion = String.format("0x%08X (${imageWrapper.formatedVersion})", imageWrapper.imageVersion)
            holder.tvVersion.text = formatVersion
        }
    }

    /**
     * Only stores the device info; rows already on screen keep their old text until they are bound
     * again.
     */
    fun updateConfig(deviceInfo: OtaDeviceInfo) {
        mDeviceInfo = deviceInfo
    }

    /**
     * Looks up both text views once, when the holder is created, so binding only has to set their
     * text.
     */
    inner class SubFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvFlashLayoutName)
        val tvVersion: TextView = itemView.findViewById(R.id.tv_version)
    }
}
