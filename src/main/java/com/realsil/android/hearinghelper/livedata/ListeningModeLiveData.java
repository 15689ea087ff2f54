/*
 * Holds one shared observable Byte for the listening mode, created on the first getInstance call
 * and reused afterwards.
 */
package com.realsil.android.hearinghelper.livedata;

import androidx.lifecycle.MutableLiveData;

public class ListeningModeLiveData extends MutableLiveData<Byte> {

    private ListeningModeLiveData() {

    }

    public static volatile ListeningModeLiveData instance;

    /**
     * 获取单例模式的实例
     *
     * @return 返回 ListeningModeLiveData 类的单例实例
     */
    public static ListeningModeLiveData getInstance() {
        // Once the instance exists this test fails, and the method returns without synchronizing.
        if (instance == null) {
            synchronized (ListeningModeLiveData.class) {
                if (instance == null) {
                    instance = new ListeningModeLiveData();
                }
            }
        }
        return instance;
    }

}
