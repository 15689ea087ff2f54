package com.nortanex.imclient.codec;

import android.util.SparseArray;

import java.util.Map;

/**
 * 封装管理接收的 body Class
 */
public interface BodyClassHolder {
    SparseArray<Class> getCommandBodyMap();

    @Deprecated
    void setCommandBodyMap(Map<Short /* command */, Class /*
     * Class of body
     */
            > commandBodyMap);
}
