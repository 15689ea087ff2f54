/*
 * Keeps one shared observable Integer for the program index, created lazily on first access.
 */
package com.realsil.android.hearinghelper.livedata;

import androidx.lifecycle.MutableLiveData;

public class ProgramIndexLiveData extends MutableLiveData<Integer> {

    private ProgramIndexLiveData() {

    }

    public static volatile ProgramIndexLiveData instance;

    /**
     * 获取单例模式的实例
     *
     * @return 返回 ProgramIndexLiveData 类的单例实例
     */
    public static ProgramIndexLiveData getInstance() {
        // This is the fast path without the lock; the synchronized block runs only while the
        // instance is still missing.
        if (instance == null) {
            synchronized (ProgramIndexLiveData.class) {
                if (instance == null) {
                    instance = new ProgramIndexLiveData();
                }
            }
        }
        return instance;
    }

}
