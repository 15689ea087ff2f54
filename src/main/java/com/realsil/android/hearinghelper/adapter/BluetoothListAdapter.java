/*
 * RecyclerView adapter for Bluetooth devices found by a scan. Each row shows name, address, bond
 * state, signal level and an icon chosen from the device class. addDevice queues each device on a
 * dedicated HandlerThread, whose handler passes it on to the main thread. There an address already
 * in the list is dropped; otherwise the device is added, the list is re-sorted strongest signal
 * first and the whole view is refreshed. clearPendingDevices drops queued adds on both threads,
 * and release also quits the HandlerThread, after which queued adds are no longer processed.
 */
package com.realsil.android.hearinghelper.adapter;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.entity.BtDeviceWrapperInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Scan result list. New devices are queued through a background HandlerThread and then handed to
 * the main thread, which drops duplicates, keeps the list sorted and refreshes the RecyclerView.
 */
public class BluetoothListAdapter extends RecyclerView.Adapter<BluetoothListAdapter.DeviceViewHolder> {
    public static final String TAG = "BluetoothListAdapter";

    /**
     * Shared with the caller by reference. Queued adds change it on the main thread, where it is
     * also read during binding.
     */
    public final List<BtDeviceWrapperInfo> devices;
    /**
     * Main-looper handler that runs every list change coming from queued adds.
     */
    public final MainThreadHandler mainHandler;
    /**
     * Started in the constructor and stopped only by release.
     */
    public final HandlerThread scanThread;

    /**
     * Optional; a tap with no listener set does nothing.
     */
    public OnDeviceClickListener itemClickListener;
    /**
     * Runs on scanThread and only forwards each device to mainHandler.
     */
    public final Handler addDeviceHandler;

    public interface OnDeviceClickListener {
        void onDeviceClick(BtDeviceWrapperInfo deviceInfo);
    }

    public BluetoothListAdapter(Context context, List<BtDeviceWrapperInfo> deviceWrapperInfo) {
        devices = deviceWrapperInfo;
        mainHandler = new MainThreadHandler(Looper.getMainLooper());

        scanThread = new HandlerThread("AddNewDevice-Thread");
        scanThread.start();

        addDeviceHandler = new Handler(scanThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                final BtDeviceWrapperInfo newDevice = (BtDeviceWrapperInfo) msg.obj;

                // The list is read on the main thread during binding, so it is changed there too,
                // together with notifyDataSetChanged.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < devices.size(); i++) {
                            // Devices are matched by address, so the first entry kept for an
                            // address stays and a later result's signal or name is ignored.
                            if (devices.get(i).getDeviceAddress().equals(newDevice.getDeviceAddress())) {
                                return;
                            }
                        }

                        devices.add(newDevice);
                        // The whole list is sorted again after each add.
                        Collections.sort(devices, new Comparator<BtDeviceWrapperInfo>() {
                            @Override
                            public int compare(BtDeviceWrapperInfo deviceA, BtDeviceWrapperInfo deviceB) {
                                // Descending RSSI: for A at -40 and B at -70, -70 - (-40) = -30,
                                // so A sorts first.
                                return deviceB.getDeviceRSSI() - deviceA.getDeviceRSSI();
                            }
                        });

                        // Refreshes the whole list, since the sort can move any row.
                        notifyDataSetChanged();
                    }
                });
            }
        };
    }

    public List<BtDeviceWrapperInfo> getDeviceList() {
        return devices;
    }

    @Override
    public int getItemCount() {
        // devices is null when the constructor was given null.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_bluetooth_device, parent, false);
        return new DeviceViewHolder(itemView);
    }

    public void clearDevices() {
        // Adds still queued are not dropped and can reappear after this clear; clearPendingDevices
        // is the method that drops them.
        devices.clear();
        notifyDataSetChanged();
    }

    public void release() {
        // Queues are cleared before quitting so no pending add reaches the list; the removals
        // after quit catch anything posted in between.
        clearPendingDevices();
        scanThread.quit();
        addDeviceHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        BtDeviceWrapperInfo deviceInfo = devices.get(position);

        if (TextUtils.isEmpty(deviceInfo.getDeviceName())) {
            // A device without a name shows a default string.
            holder.nameView.setText(R.string.app_default_value_1);
        } else {
            holder.nameView.setText(deviceInfo.getDeviceName());
        }

        holder.addressView.setText(deviceInfo.getDeviceAddress());

        int bondState = deviceInfo.getBondState();
        // Bonded devices show the paired label in place of the signal icon and value.
        if (bondState == BluetoothDevice.BOND_BONDED) {
            holder.signalIcon.setVisibility(View.GONE);
            holder.signalValueView.setVisibility(View.GONE);
            holder.pairedTextView.setVisibility(View.VISIBLE);
        } else {
            holder.signalIcon.setVisibility(View.VISIBLE);
            holder.signalValueView.setVisibility(View.VISIBLE);
            holder.pairedTextView.setVisibility(View.GONE);

            int rssiLevel = deviceInfo.getDeviceRSSILevel();
            // Levels 2 to 4 get their own icon; any other value, including 0, 1 or an out-of-range
            // level, shows the level 1 icon.
            switch (rssiLevel) {
                case 2:
                    holder.signalIcon.setImageResource(R.drawable.ic_bt_signal_2);
                    break;
                case 3:
                    holder.signalIcon.setImageResource(R.drawable.ic_bt_signal_3);
                    break;
                case 4:
                    holder.signalIcon.setImageResource(R.drawable.ic_bt_signal_4);
                    break;
                default:
                    holder.signalIcon.setImageResource(R.drawable.ic_bt_signal_1);
                    break;
            }

            // Shows the RSSI number, a space and the unit string.
            holder.signalValueView.setText(String.format(Locale.getDefault(), "%s %s",
                    deviceInfo.getDeviceRSSI(),
                    holder.signalValueView.getContext()
                            .getString(R.string.activity_select_bt_device_unit_dbm)));
        }

        // A device may report no class; it then counts as uncategorized.
        BluetoothClass bluetoothClass = deviceInfo.getBluetoothDevice().getBluetoothClass();
        int deviceClass = bluetoothClass != null ? bluetoothClass.getDeviceClass() : BluetoothClass.Device.Major.UNCATEGORIZED;
        // 0x1F00 masks out the major device class
        int majorDeviceClass = deviceClass & BluetoothClass.Device.Major.UNCATEGORIZED;

        // Exact device classes are tested before major classes; for example, a laptop class masked
        // this way gives COMPUTER and gets the computer icon.
        if (deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES) {
            holder.deviceIcon.setImageResource(R.drawable.ic_bt_headset);
        } else if (deviceClass == BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE) {
            holder.deviceIcon.setImageResource(R.drawable.ic_bt_microphone);
        } else if (majorDeviceClass == BluetoothClass.Device.Major.COMPUTER) {
            holder.deviceIcon.setImageResource(R.drawable.ic_bt_computer);
        } else if (majorDeviceClass == BluetoothClass.Device.Major.PHONE) {
            holder.deviceIcon.setImageResource(R.drawable.ic_bt_phone);
        } else if (majorDeviceClass == BluetoothClass.Device.Major.HEALTH) {
            holder.deviceIcon.setImageResource(R.drawable.ic_bt_health);
        } else {
            holder.deviceIcon.setImageResource(R.drawable.ic_bt_device);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read at click time because sorting can move the row after it
                    // was bound; NO_POSITION comes back while the row is being removed or the
                    // adapter is mid-update.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        BtDeviceWrapperInfo device = devices.get(position);
                        itemClickListener.onDeviceClick(device);
                    } else {
                        Log.e(TAG, "BluetoothListAdapter: can not get view holder position: -1");
                    }
                }
            }
        });
    }

    public void addDevices(List<BtDeviceWrapperInfo> deviceList) {
        // Null or empty lists are ignored; each device is queued separately, so duplicates within
        // one list are filtered too.
        if (deviceList != null && deviceList.size() > 0) {
            for (BtDeviceWrapperInfo device : deviceList) {
                addDevice(device);
            }
        }
    }

    public void addDevice(BtDeviceWrapperInfo deviceWrapperInfo) {
        if (deviceWrapperInfo != null) {
            // Null devices are dropped here; the message carries the device only in obj.
            Message msg = addDeviceHandler.obtainMessage();
            msg.obj = deviceWrapperInfo;
            msg.sendToTarget();
        }
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.itemClickListener = listener;
    }

    public void clearPendingDevices() {
        // Removes queued adds on both threads before clearing, so none lands afterwards; no view
        // refresh is requested here.
        addDeviceHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        if (devices != null && devices.size() > 0) {
            devices.clear();
        }
    }

    /**
     * Looks up each row's views once, so binding does not search the layout again.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public final ImageView deviceIcon;
        public final TextView nameView;
        public final TextView addressView;
        public final ImageView signalIcon;
        public final TextView typeView;
        public final TextView signalValueView;
        public final TextView pairedTextView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.iv_bt_device);
            nameView = itemView.findViewById(R.id.tv_bt_name);
            addressView = itemView.findViewById(R.id.tv_bt_address);
            signalIcon = itemView.findViewById(R.id.iv_bt_signal);
            typeView = itemView.findViewById(R.id.tv_bt_type);
            signalValueView = itemView.findViewById(R.id.tv_signal_value);
            pairedTextView = itemView.findViewById(R.id.tv_paired_text);
        }
    }

    /**
     * Plain Handler bound to the given looper, with no behavior of its own.
     */
    public static class MainThreadHandler extends Handler {
        public MainThreadHandler(Looper looper) {
            super(looper);
        }
    }
}
