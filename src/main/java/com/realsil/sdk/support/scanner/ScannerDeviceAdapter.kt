package com.realsil.sdk.support.scanner

import android.content.Context
import android.view.View
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice

/**
 * BluetoothDeviceAdapter in the form the scanner screens use: built with its listener, it reports
 * the tapped device, and a device found twice (same address) is listed once.
 */
class ScannerDeviceAdapter(context: Context, listener: OnAdapterListener?) :
    BluetoothDeviceAdapter(context, null) {

    interface OnAdapterListener {
        fun onItemClick(device: ExtendedBluetoothDevice)

        fun onDataSetChanged()
    }

    init {
        setOnAdapterListener(object : BluetoothDeviceAdapter.OnAdapterListener {
            override fun onItemClick(itemView: View?, position: Int) {
                getEntity(position)?.let { listener?.onItemClick(it) }
            }

            override fun onDataSetChanged() {
                listener?.onDataSetChanged()
            }
        })
    }

    override fun appendEntity(entity: ExtendedBluetoothDevice) {
        val index = entityList.indexOfFirst { it.device.address == entity.device.address }
        if (index >= 0) {
            entityList[index] = entity
            notifyItemChanged(index)
        } else {
            super.appendEntity(entity)
        }
    }
}
