/*
 * Plain data holder describing an earphone upgrade. It holds left and right version numbers and
 * package names, a gray-release flag, a remark and an apply type, each with a getter and setter.
 * toString prints every field except applyType.
 */
package com.syvovan.earphone.platform.module.ota;

public class UpgradeInfo {

    /**
     * 右耳版本号
     */
    private int   rightVersion;

    /**
     * 右耳文件升级包名字
     */
    private String rightUrl;

    /**
     * 灰度发布标志
     */
    private String gray;

    /**
     * 左耳版本号
     */
    private int leftVersion;

    /**
     * 左耳文件升级包名字
     */
    private String leftRul;

    /**
     * 升级信息
     */
    private String remark;

    /**
     * Carries an integer apply type; nothing here reads or checks it.
     */
    private int applyType;

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public int getRightVersion() {
        return rightVersion;
    }

    public void setRightVersion(int rightVersion) {
        this.rightVersion = rightVersion;
    }

    public String getRightUrl() {
        return rightUrl;
    }

    public void setRightUrl(String rightUrl) {
        this.rightUrl = rightUrl;
    }

    public String getGray() {
        return gray;
    }

    public void setGray(String gray) {
        this.gray = gray;
    }

    public int getLeftVersion() {
        return leftVersion;
    }

    public void setLeftVersion(int leftVersion) {
        this.leftVersion = leftVersion;
    }

    /**
     * Accessors keep the field's own spelling, so a serializer that maps through them uses
     * "leftRul".
     */
    public String getLeftRul() {
        return leftRul;
    }

    public void setLeftRul(String leftRul) {
        this.leftRul = leftRul;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Quotes the integer versions as well, for example rightVersion 3 prints as
        // rightVersion='3'. applyType is left out.
        return "UpgradeInfo{" +
                "rightVersion='" + rightVersion + '\'' +
                ", rightUrl='" + rightUrl + '\'' +
                ", gray='" + gray + '\'' +
                ", leftVersion='" + leftVersion + '\'' +
                ", leftRul='" + leftRul + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
