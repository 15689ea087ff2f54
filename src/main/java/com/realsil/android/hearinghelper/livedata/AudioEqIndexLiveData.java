/*
 * Keeps one shared observable Integer value that all callers of getInstance read, post to and
 * observe.
 */
package com.realsil.android.hearinghelper.livedata;

import androidx.lifecycle.MutableLiveData;

public class AudioEqIndexLiveData extends MutableLiveData<Integer> {

    private AudioEqIndexLiveData() {
    }

    /**
     * Volatile, so a thread that skips the lock still sees a fully constructed instance once the
     * field is non-null.
     */
    public static volatile AudioEqIndexLiveData instance;

    /**
     * 获取单例模式的实例
     *
     * @return 返回 AudioEqIndexLiveData 类的单例实例
     */
    public static AudioEqIndexLiveData getInstance() {
        if (instance == null) {
            synchronized (AudioEqIndexLiveData.class) {
                if (instance == null) {
                    instance = new AudioEqIndexLiveData();
                }
            }
        }

        return instance;
    }

}
