/*
 * Keeps one shared observable AptVolumeInfo value that any component can post to and observe
 * through getInstance.
 */
package com.realsil.android.hearinghelper.livedata;

import androidx.lifecycle.MutableLiveData;

import com.realsil.sdk.bbpro.apt.AptVolumeInfo;

public class AptVolumeInfoLiveData extends MutableLiveData<AptVolumeInfo> {

    private AptVolumeInfoLiveData() {
    }

    public static volatile AptVolumeInfoLiveData instance;

    /**
     * 获取单例模式的实例
     *
     * @return 返回 AptVolumeInfoLiveData 类的单例实例
     */
    public static AptVolumeInfoLiveData getInstance() {
        if (instance == null) {
            synchronized (AptVolumeInfoLiveData.class) {
                // Checked again under the class lock so that two threads which both saw null still
                // create only one instance.
                if (instance == null) {
                    instance = new AptVolumeInfoLiveData();
                }
            }
        }

        return instance;
    }

}
