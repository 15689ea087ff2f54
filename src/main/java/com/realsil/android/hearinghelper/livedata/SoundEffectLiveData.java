/*
 * Provides one shared observable SoundEffect, so all observers see the same latest value posted
 * anywhere in the app.
 */
package com.realsil.android.hearinghelper.livedata;

import androidx.lifecycle.MutableLiveData;

import com.realsil.sdk.audioconnect.hearingaid.algorithm.SoundEffect;

public class SoundEffectLiveData extends MutableLiveData<SoundEffect> {

    private SoundEffectLiveData() {

    }

    public static volatile SoundEffectLiveData instance;

    /**
     * 获取单例模式的实例
     *
     * @return 返回 SoundEffectLiveData 类的单例实例
     */
    public static SoundEffectLiveData getInstance() {
        if (instance == null) {
            synchronized (SoundEffectLiveData.class) {
                // The inner check prevents a second instance when two threads pass the outer check
                // at the same time.
                if (instance == null) {
                    instance = new SoundEffectLiveData();
                }
            }
        }
        return instance;
    }

}
