/*
 * Shares one observable FixedBandEqInfo, an app entity rather than an SDK type, with every
 * component that calls getInstance.
 */
package com.realsil.android.hearinghelper.livedata;

import androidx.lifecycle.MutableLiveData;

import com.realsil.android.hearinghelper.entity.FixedBandEqInfo;

public class FixedBandEqInfoLiveData extends MutableLiveData<FixedBandEqInfo> {

    /**
     * Private, so getInstance is the only way to obtain the holder, which keeps a single observed
     * value.
     */
    private FixedBandEqInfoLiveData() {

    }

    public static volatile FixedBandEqInfoLiveData instance;

    /**
     * 获取单例模式的实例
     *
     * @return 返回 FixedBandEqInfoLiveData 类的单例实例
     */
    public static FixedBandEqInfoLiveData getInstance() {
        if (instance == null) {
            synchronized (FixedBandEqInfoLiveData.class) {
                if (instance == null) {
                    instance = new FixedBandEqInfoLiveData();
                }
            }
        }
        return instance;
    }

}
