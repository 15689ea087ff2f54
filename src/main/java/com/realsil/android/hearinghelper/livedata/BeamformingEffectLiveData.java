/*
 * Provides one shared observable holder for a BeamformingEffect from the hearing-aid SDK, so every
 * screen observing it sees the same latest effect.
 */
package com.realsil.android.hearinghelper.livedata;

import androidx.lifecycle.MutableLiveData;

import com.realsil.sdk.audioconnect.hearingaid.algorithm.BeamformingEffect;

public class BeamformingEffectLiveData extends MutableLiveData<BeamformingEffect> {

    private BeamformingEffectLiveData() {

    }

    /**
     * Until something sets a value, observers receive nothing and getValue returns null.
     */
    public static volatile BeamformingEffectLiveData instance;

    /**
     * 获取单例模式的实例
     *
     * @return 返回 BeamformingEffectLiveData 类的单例实例
     */
    public static BeamformingEffectLiveData getInstance() {
        if (instance == null) {
            synchronized (BeamformingEffectLiveData.class) {
                if (instance == null) {
                    instance = new BeamformingEffectLiveData();
                }
            }
        }
        return instance;
    }

}
