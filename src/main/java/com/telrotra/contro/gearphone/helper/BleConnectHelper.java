/*
 * Wraps one RFCOMM connection attempt in an RxJava Observable. On subscribe it opens a socket to
 * the first given address, emits true once connect succeeds, reports each failure through onError,
 * and closes any socket it created. Nothing runs until subscribe, and the blocking connect runs on
 * whatever scheduler the caller subscribes on.
 */
package com.telrotra.contro.gearphone.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.syvovan.saas.common.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.UUID;

public class BleConnectHelper {

    /**
     * Set true when a task starts, and reset here only on the two socket-creation failure paths.
     */
    static boolean isRunning = false;

    public static Observable<Boolean> ConnectTask(final String... bluetoothDevicesMac) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                isRunning = true;
                BluetoothSocket socket = null;
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                try {
                    UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
                    // Only the first address is used; an empty argument list throws inside this
                    // try and is reported as the socket error.
                    socket = adapter.getRemoteDevice(bluetoothDevicesMac[0]).createRfcommSocketToServiceRecord(uuid);
                } catch (Exception e) {
                    LogUtil.v("获取Socket失败");
                    isRunning = false;
                    e.printStackTrace();
                    emitter.onError(new Exception("获取Socket失败"));
                    return;
                }
                if (socket == null) {
                    isRunning = false;
                    emitter.onError(new Exception("没有获取到"));
                    return;
                }
                try {
                    socket.connect();
                    LogUtil.v("连接成功");
                    emitter.onNext(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(new Exception("连接失败:" + e.getMessage()));
                } finally {
                    try {
                        // The socket is closed even after a successful connect, so the emitted
                        // true only shows that the device could be reached.
                        socket.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
        });
    }
}
