/*
 * Holds one application-wide observable Integer for balance, created lazily on the first
 * getInstance call.
 */
package com.realsil.android.hearinghelper.livedata;

import androidx.lifecycle.MutableLiveData;

public class BalanceLiveData extends MutableLiveData<Integer> {

    private BalanceLiveData() {

    }

    public static volatile BalanceLiveData instance;

    /**
     * 获取单例模式的实例
     *
     * @return 返回 BalanceLiveData 类的单例实例
     */
    public static BalanceLiveData getInstance() {
        // This is the fast path without the lock; only calls made while the field is still null
        // take the class lock.
        if (instance == null) {
            synchronized (BalanceLiveData.class) {
                if (instance == null) {
                    instance = new BalanceLiveData();
                }
            }
        }
        return instance;
    }

}
