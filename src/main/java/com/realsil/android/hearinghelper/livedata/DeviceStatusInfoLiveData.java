/*
 * Holds one shared observable DeviceStatusInfo; BaseNotificationActivity reads its current value
 * to decide which earbud messages to show.
 */
package com.realsil.android.hearinghelper.livedata;

import androidx.lifecycle.MutableLiveData;

import com.realsil.sdk.bbpro.model.DeviceStatusInfo;

public class DeviceStatusInfoLiveData extends MutableLiveData<DeviceStatusInfo> {

    private DeviceStatusInfoLiveData() {
    }

    /**
     * The value starts unset, so getValue returns null until a status is posted; readers that call
     * methods on it need that to have happened first.
     */
    public static volatile DeviceStatusInfoLiveData instance;

    /**
     * 获取单例模式的实例
     *
     * @return 返回 DeviceStatusInfoLiveData 类的单例实例
     */
    public static DeviceStatusInfoLiveData getInstance() {
        if (instance == null) {
            synchronized (DeviceStatusInfoLiveData.class) {
                if (instance == null) {
                    instance = new DeviceStatusInfoLiveData();
                }
            }
        }

        return instance;
    }

}
