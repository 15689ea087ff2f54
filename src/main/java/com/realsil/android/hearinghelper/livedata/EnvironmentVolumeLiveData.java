/*
 * Lazily creates and hands out one shared observable Integer for environment volume.
 */
package com.realsil.android.hearinghelper.livedata;

import androidx.lifecycle.MutableLiveData;

public class EnvironmentVolumeLiveData extends MutableLiveData<Integer> {

    private EnvironmentVolumeLiveData() {

    }

    public static volatile EnvironmentVolumeLiveData instance;

    /**
     * 获取单例模式的实例
     *
     * @return 返回 EnvironmentVolumeLiveData 类的单例实例
     */
    public static EnvironmentVolumeLiveData getInstance() {
        if (instance == null) {
            synchronized (EnvironmentVolumeLiveData.class) {
                // The second null check inside the lock is needed because another thread may have
                // created the instance while this one waited for the lock.
                if (instance == null) {
                    instance = new EnvironmentVolumeLiveData();
                }
            }
        }
        return instance;
    }

}
