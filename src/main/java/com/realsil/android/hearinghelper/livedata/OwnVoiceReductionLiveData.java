/*
 * Holds one application-wide observable OwnVoiceReduction value, shared by all callers of
 * getInstance.
 */
package com.realsil.android.hearinghelper.livedata;

import androidx.lifecycle.MutableLiveData;

import com.realsil.sdk.audioconnect.hearingaid.algorithm.OwnVoiceReduction;

public class OwnVoiceReductionLiveData extends MutableLiveData<OwnVoiceReduction> {

    private OwnVoiceReductionLiveData() {

    }

    /**
     * Volatile is what lets the double-checked locking in getInstance publish a fully built object
     * to threads that skip the lock.
     */
    public static volatile OwnVoiceReductionLiveData instance;

    /**
     * 获取单例模式的实例
     *
     * @return 返回 OwnVoiceReductionLiveData 类的单例实例
     */
    public static OwnVoiceReductionLiveData getInstance() {
        if (instance == null) {
            synchronized (OwnVoiceReductionLiveData.class) {
                if (instance == null) {
                    instance = new OwnVoiceReductionLiveData();
                }
            }
        }
        return instance;
    }

}
