/*
 * Shares one observable ProgramExtraInfo value with all callers of getInstance.
 */
package com.realsil.android.hearinghelper.livedata;

import androidx.lifecycle.MutableLiveData;

import com.realsil.sdk.audioconnect.hearingaid.entity.ProgramExtraInfo;

public class ProgramExtraInfoLiveData extends MutableLiveData<ProgramExtraInfo> {

    private ProgramExtraInfoLiveData() {

    }

    /**
     * Stays null until the first getInstance call; the nested null checks around the class lock
     * let only one thread construct it.
     */
    public static volatile ProgramExtraInfoLiveData instance;

    /**
     * 获取单例模式的实例
     *
     * @return 返回 ProgramExtraInfoLiveData 类的单例实例
     */
    public static ProgramExtraInfoLiveData getInstance() {
        if (instance == null) {
            synchronized (ProgramExtraInfoLiveData.class) {
                if (instance == null) {
                    instance = new ProgramExtraInfoLiveData();
                }
            }
        }
        return instance;
    }

}
