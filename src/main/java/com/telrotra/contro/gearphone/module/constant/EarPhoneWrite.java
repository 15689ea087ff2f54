package com.telrotra.contro.gearphone.module.constant;

import android.content.Context;
import android.media.MediaPlayer;

import com.syvovan.saas.common.utils.LogUtil;
import com.telrotra.contro.gearphone.R;

/**
 * AT command strings. A name ending in "=" takes a value after it, and the same command without
 * "=" is the read form. Short forms such as CE= and CC= leave out the AT+ prefix.
 */
public class EarPhoneWrite {
    Context mContext;

    public EarPhoneWrite(Context context) {
        this.mContext = context;
    }

    // ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊硬件写入   ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
    public static final String CHANGE_NAME = "AT+CA=";//修改名称
    public static final String AT_SN_W = "AT+SN=";//修改 SN
    public static final String AT_SNL_W = "AT+SNL=";//修改 SNL
    public static final String AT_SNR_W = "AT+SNR=";//修改 SNR
    public static final String WRITE_EAR_STATUS = "AT+CD=";// 发送入耳检测开关
    public static final String WRITE_NOISE_CONTROL = "AT+CE="; //发送噪音模式
    public static final String WRITE_AT_CG = "AT+CG=";//发送 EQ 模式
    public static final String W_AT_CL = "AT+CL=";
    public static final String WRITE_AT_CH = "AT+CH=";//发送 触控 模式
    public static final String WRITE_AT_CI = "AT+CI=";//发送 按键设置
    public static final String WRITE_AT_CK = "AT+CK=";//发送 降噪级别
    public static final String WRITE_AT_CM_OWER = "CM=";//发送 主 从 耳  TWS 连接
    public static final String WRITE_AT_CN_OWER = "CN=";//发送 音效 设置 1 关闭 2 开启
    public static final String WRITE_AT_CJ = "AT+CJ=";
    public static final String AT_CA = "AT+CA";//获取名称
    public static final String AT_SN_R = "AT+SN";//获取 SN
    public static final String AT_SNL_R = "AT+SNL";//获取 SNL
    public static final String AT_SNR_R = "AT+SNR";//获取 SNR
    public static final String GET_NOISE_CONTROL = "AT+CE"; //获取噪音模式
    public static final String GET_ELECTRY_OWER = "CC=";//获取电量
    public static final String GET_POP_ELECTRY_OWER = "TC=";//获取弹盖电量
    public static final String WRITE_AT_ICON = "AT+ICON=";//立体声状态读取
    public static final String G_AT_CC = "AT+CC";//获取电量
    public static final String G_AT_CQ = "AT+CQ";//获取 耳机 设置
    public static final String W_AT_CQ = "AT+CQ=";//修改 耳机 设置
    public static final String W_AT_CR = "AT+CR=";//自动降噪开关
    public static final String G_AT_CR = "AT+CR";//自动降噪开关
    public static final String W_AT_CS = "AT+CS=";//获取 主动降噪
    public static final String G_AT_CS = "AT+CS";//获取 主动降噪
    public static final String G_AT_CL = "AT+CL";//获取 小q 模式
    public static final String W_AT_CN = "AT+CN=";//修改 音效 设置

    public static final String W_AT_CF = "AT+CF=";//修改 触控 地址
    public static final String G_AT_CF = "AT+CF";//获取 触控 地址
    public static final String W_AT_CO = "AT+CO=";//长按时间
    public static final String G_AT_CO = "AT+CO";//长按时间

    public static final String W_AT_CP = "AT+CP=";//换电模式 双击 入耳请求 和取下请求 控制
    public static final String G_AT_CP = "AT+CP";//换电模式 双击 入耳请求 和取下请求 控制
    public static final String GET_EAR_STATUS = "AT+CD";// 发送入耳检测开关
    public static final String GET_AT_CB = "AT+CB"; //获取版本号(左右)
    public static final String GET_AT_CK = "AT+CK";//降噪级别
    public static final String GET_AT_CG = "AT+CG";//EQ 模式
    public static final String GET_AT_CH = "AT+CH";//获取 触控 模式
    public static final String GET_AT_CI = "AT+CI";//获取 按键设置
    public static final String GET_AT_CJ = "AT+CJ";//获取 音量 设置
    public static final String WRITE_AT_EQE = "AT+EQE=";//发送 频点 设置
    public static final String AT_SNL_V = "SNL=";//修改 SNL
    public static final String AT_SNR_V = "SNR=";//修改 SNR
    public static final String AT_SN_V = "SN=";//修改 SN
    public static final String G_AT_CN = "AT+CN";//获取 音效 设置 1 关闭 2 开启
    /**
     * Line ending as text. B_D_A holds the same two characters as bytes, 0x0D 0x0A (CR LF).
     */
    public static final String D_A = "\r\n";
    public static final byte[] B_D_A = {0x0D, 0x0A};
    public static final String D_AT_CR = "CR=";//自动降噪开关
    public static final String D_AT_CS = "CS=";//获取 主动降噪
    public static final String D_AT_CQ = "CQ=";//获取 耳机 设置
    public static final String D_AT_CP = "CP=";//换电模式 双击 入耳请求 和取下请求 控制
    public static final String D_AT_CE = "CE=";//降噪模式
    public static final String D_AT_CO = "CO=";//长按时间
    public static final String D_AT_CL = "CL=";//小q
    public static final byte[] B_AT_CA = {0x41, 0x54, 0x2B, 0x43, 0x41};

    public static final String W_AT_CZ = "AT+CZ";//r28m LED 灯 旋转


    public static final byte[] OTA_F_SMS = {0x4E, 0x5A, 0x57, 0x51, 0x13, 0x0, 0x1,
            0x00, 0x0A, 0x00, 0x22, 0x00, 0x01, (byte) 0x84,
            (byte) 0xCA, 0x0A, 0x0, (byte) 0xE8, 0x61};

    /**
     * Both sides are sent as 100 minus the value. For example, left 30 and right 70 give
     * "AT+CJ=70,30". There is no range check, so an input of 120 sends -20.
     */
    public static String sendAT_CJ(int left, int right) {
        return WRITE_AT_CJ + (100 - left) + "," + (100 - right);
    }


    /**
     * Uses the context passed in, not mContext. An IllegalStateException from starting playback is
     * printed and swallowed, so the caller never sees it.
     */
    public void playSound(Context context) {
        LogUtil.v("#####playSound()####");
        MediaPlayer player = null;
        try {
            player = MediaPlayer.create(context, R.raw.sound);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (player != null) {
                player.release();
            }
        }
    }

}
