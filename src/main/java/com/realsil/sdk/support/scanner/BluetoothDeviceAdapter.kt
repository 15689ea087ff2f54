/*
 * RecyclerView adapter that shows scanned Bluetooth devices, one row per ExtendedBluetoothDevice.
 * Binding fills the row with name or a fallback label, device type, and address. A bonded device
 * gets a blue name and no signal icon, and an unbonded one gets a black name and, when an RSSI is
 * present, a signal icon scaled from it. Each view holder sends row clicks to the registered
 * OnAdapterListener only after checking that the position is valid.
 */
package com.realsil.sdk.support.scanner

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.realsil.sdk.core.bluetooth.impl.BluetoothDeviceImpl
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice
import com.realsil.sdk.support.R
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter

/**
 * The context is nullable in the signature, but a null value throws here because of the non-null
 * assertion.
 */
open class BluetoothDeviceAdapter(
    context: Context?,
    entityList: ArrayList<ExtendedBluetoothDevice>?
) : BaseRecyclerViewAdapter<ExtendedBluetoothDevice, BluetoothDeviceAdapter.BluetoothDeviceViewHolder>(context!!, entityList) {

    private var adapterListener: OnAdapterListener? = null

    override fun onBindViewHolder(holder: BluetoothDeviceViewHolder, position: Int) {
        // Throws if no entity is returned for the position.
        val extBtDevice = getEntity(position)!!
        val device = extBtDevice.device

        val deviceName = device.getName()
        if (!deviceName.isNullOrEmpty()) {
            holder.tvName.setText(deviceName)
        } else {
            holder.tvName.setText(R.string.unknown_device)
        }

        // Device type needs API 18; on older versions the type text is not set, so a recycled row
        // keeps its earlier text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            val deviceTypeString = BluetoothDeviceImpl.parseDeviceType(device.getType())
            holder.tvType.setText(deviceTypeString)
        }
        holder.tvAddress.setText(device.getAddress())

        if (extBtDevice.isBonded) {
            holder.tvName.setTextColor(Color.parseColor("#2196F3"))
            holder.ivRssi.visibility = View.INVISIBLE
        } else {
            holder.tvName.setTextColor(Color.parseColor("#000000"))
            val rssi = extBtDevice.rssi
            // An RSSI of -1000 hides the icon instead of scaling it.
            if (rssi != -1000) {
                // Maps -127..20 dBm onto a 0..100 level without clamping, e.g. rssi -60 gives
                // 100*67/147 = 45.58, truncated to 45.
                val level = (100.0f * (rssi + 127) / (127 + 20)).toInt()
                holder.ivRssi.setImageLevel(level)
                holder.ivRssi.visibility = View.VISIBLE
            } else {
                holder.ivRssi.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BluetoothDeviceViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = layoutInflater.inflate(R.layout.rtksdk_scanner_device, parent, false)
        return BluetoothDeviceViewHolder(itemView)
    }

    interface OnAdapterListener {
        fun onItemClick(itemView: View?, position: Int)
        fun onDataSetChanged()
    }

    fun setOnAdapterListener(listener: OnAdapterListener?) {
        this.adapterListener = listener
    }

    inner class BluetoothDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.textview_name) as TextView
        val tvType: TextView = itemView.findViewById(R.id.textview_type) as TextView
        val ivRssi: ImageView = itemView.findViewById(R.id.rssi) as ImageView
        val tvAddress: TextView = itemView.findViewById(R.id.textview_address) as TextView

        init {
            itemView.setOnClickListener {
                // The position can be -1 or stale during layout changes, so it is checked against
                // the current list size before the listener is called.
                val position = getAdapterPosition()
                if (getItemEntities() != null && position >= 0 && (getItemEntities()!!.size > position) && adapterListener != null) {
                    adapterListener!!.onItemClick(itemView, position)
                }
            }
        }
    }
}
