/*
 * Keeps one process-wide observable Integer for the EQ gain mode, shared by every caller of
 * getInstance.
 */
package com.realsil.android.hearinghelper.livedata;

import androidx.lifecycle.MutableLiveData;

public class EqGainModeLiveData extends MutableLiveData<Integer> {

    private EqGainModeLiveData() {
    }

    /**
     * Public and volatile; getInstance writes it once, and unlocked reads after that see the
     * constructed object.
     */
    public static volatile EqGainModeLiveData instance;

    /**
     * 获取单例模式的实例
     *
     * @return 返回 EqGainModeLiveData 类的单例实例
     */
    public static EqGainModeLiveData getInstance() {
        if (instance == null) {
            synchronized (EqGainModeLiveData.class) {
                if (instance == null) {
                    instance = new EqGainModeLiveData();
                }
            }
        }

        return instance;
    }

}
