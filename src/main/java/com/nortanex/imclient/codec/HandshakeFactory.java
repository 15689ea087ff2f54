/*
 * Builds the handshake request. It gathers device details from the current Application, fills a
 * MobileInfo block and the request, and signs both with an MD5 hex digest over chosen fields plus
 * the caller's secret. The secret only feeds the digest and is never stored in the request.
 */
package com.nortanex.imclient.codec;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.nortanex.imclient.model.DeviceType;
import com.nortanex.imclient.model.body.HandshakeReq;
import com.nortanex.imclient.utils.DeviceUtils;
import com.syvovan.saas.common.utils.MD5Util;

/**
 * 创建握手包
 * create handshake
 */
public class HandshakeFactory {

    public static HandshakeReq buildHandshake(String cid, String token, String sec, String jpushinfo) {
        // 获取设备信息
        String imei, appversion, resolution, operator, size;
        // Without an Application every device field stays null, and string concatenation then puts
        // the text null into the signed string in place of imei.
        Application application = Utils.getApp();
        if (application != null) {
            imei = DeviceUtils.getImei(application);
            appversion = DeviceUtils.getAppVersion(application);
            resolution = DeviceUtils.getResolution(application);
            operator = DeviceUtils.getOperator(application);
            size = DeviceUtils.getSize(application);
        } else {
            imei = null;
            appversion = null;
            resolution = null;
            operator = null;
            size = null;
        }
        DeviceType deviceType = DeviceType.ANDROID;

        // 构建手机信息
        HandshakeReq.MobileInfo mobileInfo = new HandshakeReq.MobileInfo();
        mobileInfo.devicetype = deviceType.getValue();
        mobileInfo.deviceinfo = DeviceUtils.getDeviceInfo();
        mobileInfo.imei = imei;
        mobileInfo.appversion = appversion;
        mobileInfo.cid = cid;
        mobileInfo.resolution = resolution;
        mobileInfo.size = size;
        mobileInfo.operator = operator;

        // 构建握手包
        HandshakeReq handshakeReq = new HandshakeReq();
        handshakeReq.token = token;
        handshakeReq.devicetype = deviceType.getValue();
        handshakeReq.mobileInfo = mobileInfo;
        // The order is token, imei, deviceinfo, devicetype, cid, then sec; reordering or adding
        // fields changes the digest.
        String sign = handshakeReq.token + mobileInfo.imei + mobileInfo.deviceinfo + mobileInfo.devicetype + mobileInfo.cid + sec;
        handshakeReq.sign = MD5Util.md5Hex(sign);
        handshakeReq.jpushinfo = jpushinfo;

        return handshakeReq;
    }
}
