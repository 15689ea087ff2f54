/*
 * Provides a single shared observable NoiseReductionEffect, so every observer tracks the same
 * latest noise-reduction setting.
 */
package com.realsil.android.hearinghelper.livedata;

import androidx.lifecycle.MutableLiveData;

import com.realsil.sdk.audioconnect.hearingaid.algorithm.NoiseReductionEffect;

public class NoiseReductionEffectLiveData extends MutableLiveData<NoiseReductionEffect> {

    private NoiseReductionEffectLiveData() {

    }

    public static volatile NoiseReductionEffectLiveData instance;

    /**
     * 获取单例模式的实例
     *
     * @return 返回 NoiseReductionEffectLiveData 类的单例实例
     */
    public static NoiseReductionEffectLiveData getInstance() {
        if (instance == null) {
            synchronized (NoiseReductionEffectLiveData.class) {
                // Checked again while holding the class lock, since a thread that waited on the
                // lock may find the instance already created.
                if (instance == null) {
                    instance = new NoiseReductionEffectLiveData();
                }
            }
        }
        return instance;
    }

}
