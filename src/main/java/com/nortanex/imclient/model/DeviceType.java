/*
 * Maps each device kind to a one-byte code and back, where from returns the constant whose current
 * code equals the given Byte.
 */
package com.nortanex.imclient.model;

/**
 * 设备类型
 */
public enum DeviceType {
    PC((byte) 0x01),// 电脑
    ANDROID((byte) 0x02),// Android手机
    IOS((byte) 0x03),// iOS手机
    H5((byte) 0x04);// 网页

    public Byte value;

    DeviceType(Byte value) {
        this.value = value;
    }

    /**
     * Returns null when nothing matches, including for a null argument, because equals on a
     * non-null Byte is false.
     */
    public static DeviceType from(Byte value) {
        for (DeviceType e : DeviceType.values()) {
            if (e.getValue().equals(value)) {
                return e;
            }
        }
        return null;
    }

    public Byte getValue() {
        return value;
    }

    public void setValue(Byte value) {
        this.value = value;
    }
}
