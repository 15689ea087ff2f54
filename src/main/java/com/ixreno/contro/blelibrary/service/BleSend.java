/*
 * Builds control frames and passes each one to the shared BleProfileManager through
 * sendDataToDevice, which queues it without waiting for the write. Most methods fill a 17-byte
 * frame. Bytes 0 to 6 are 0xFF, bytes 7 and 8 hold vid high byte first, bytes 9 to 13 carry the
 * method's values or 0xFF filler, byte 14 is a fixed code per method, and bytes 15 and 16 are
 * 0xFF. sendCctCmd builds a 7-byte frame, and getFirmwareData joins an L1 part and an L2 part.
 */
package com.ixreno.contro.blelibrary.service;

import android.content.Context;

import com.ixreno.contro.blelibrary.bean.BLE_L1Bean;
import com.ixreno.contro.blelibrary.bean.BLE_L2Bean;
import com.ixreno.contro.blelibrary.tool.Utils;

/**
 * describe: 发送指令
 */
public class BleSend {
    /**
     * Static, so every BleSend shares one count. The 17-byte methods and getFirmwareData add 1
     * after sending, sendCctCmd does not, and only getFirmwareData puts the value into a frame.
     */
    private static int sequenctId = 0;
    /**
     * 色温灯数据
     *
     * @param vid
     * @param PID
     * @param temp
     * @param brightness
     */
    public void sendCCT(Context context, short vid, int PID, short temp, int brightness) {
        byte[] dataArr = new byte[17];
        // 0xff & 0xff is 0xFF, and the byte cast stores it as -1; every padding byte is filled
        // this way.
        dataArr[0] = (byte) (0xff & 0xff);
        dataArr[1] = (byte) (0xff & 0xff);
        dataArr[2] = (byte) (0xff & 0xff);
        dataArr[3] = (byte) (0xff & 0xff);
        dataArr[4] = (byte) (0xff & 0xff);
        dataArr[5] = (byte) (0xff & 0xff);
        dataArr[6] = (byte) (0xff & 0xff);
        // For a short, >> 8 sign-extends, but & 0xff keeps only bits 8 to 15, so a negative vid
        // such as (short) 0x8001 still gives 0x80 and then 0x01.
        dataArr[7] = (byte) ((vid >> 8) & 0xff);
        dataArr[8] = (byte) (vid & 0xff);
        // Only the low byte of PID is sent: 0x01A3 arrives as 0xA3.
        dataArr[9] = (byte) (PID & 0xff);
        // temp goes high byte first: 5600 is 0x15E0, so byte 10 is 0x15 and byte 11 is 0xE0.
        dataArr[10] = (byte) ((temp >> 8) & 0xff);
        dataArr[11] = (byte) (temp & 0xff);
        // Values above 255 wrap: a brightness of 300 becomes 300 & 0xFF = 44 (0x2C).
        dataArr[12] = (byte) (brightness & 0xff);
        dataArr[13] = (byte) (0xff & 0xff);
        dataArr[14] = (byte) (0x10 & 0xff);
        dataArr[15] = (byte) (0xff & 0xff);
        dataArr[16] = (byte) (0xff & 0xff);
        BleProfileManager.getInstance(context.getApplicationContext()).sendDataToDevice(dataArr);

        sequenctId += 1;
    }

    /**
     * 色温灯 不带序列号数据包
     *
     * @param type
     * @param vid
     * @param pid
     */
    public void sendCctCmd(Context context, int type, short vid, int pid) {
        // No padding prefix. Byte 0 is 1, byte 1 is the low byte of type, then come vid high and
        // low, the low byte of pid and two 0xFF bytes; sequenctId is left unchanged.
        byte[] dataArr = new byte[7];
        dataArr[0] = (byte) (1 & 0xff);
        dataArr[1] = (byte) (type & 0xff);
        dataArr[2] = (byte) ((vid >> 8) & 0xff);
        dataArr[3] = (byte) (vid & 0xff);
        dataArr[4] = (byte) (pid & 0xff);
        dataArr[5] = (byte) (0xff & 0xff);
        dataArr[6] = (byte) (0xff & 0xff);
        BleProfileManager.getInstance(context.getApplicationContext()).sendDataToDevice(dataArr);
    }

    /**
     * Same layout and packing as sendCCT; only byte 14 differs, holding 0x31 instead of 0x10.
     */
    public void sendHSI(Context context, short vid, int PID, short temp, int brightness) {
        byte[] dataArr = new byte[17];
        dataArr[0] = (byte) (0xff & 0xff);
        dataArr[1] = (byte) (0xff & 0xff);
        dataArr[2] = (byte) (0xff & 0xff);
        dataArr[3] = (byte) (0xff & 0xff);
        dataArr[4] = (byte) (0xff & 0xff);
        dataArr[5] = (byte) (0xff & 0xff);
        dataArr[6] = (byte) (0xff & 0xff);
        dataArr[7] = (byte) ((vid >> 8) & 0xff);
        dataArr[8] = (byte) (vid & 0xff);
        dataArr[9] = (byte) (PID & 0xff);
        dataArr[10] = (byte) ((temp >> 8) & 0xff);
        dataArr[11] = (byte) (temp & 0xff);
        dataArr[12] = (byte) (brightness & 0xff);
        dataArr[13] = (byte) (0xff & 0xff);
        dataArr[14] = (byte) (0x31 & 0xff);
        dataArr[15] = (byte) (0xff & 0xff);
        dataArr[16] = (byte) (0xff & 0xff);
        BleProfileManager.getInstance(context.getApplicationContext()).sendDataToDevice(dataArr);

        sequenctId += 1;
    }

    /**
     * 控制1
     *
     * @param vid
     * @param PID
     * @param x
     * @param y
     */
    public void sendXY(Context context, short vid, int PID, int x, int y) {
        // x and y take one byte each, so only their low 8 bits are sent: an x of 260 arrives as 4.
        // Byte 14 is 0x51.
        byte[] dataArr = new byte[17];
        dataArr[0] = (byte) (0xff & 0xff);
        dataArr[1] = (byte) (0xff & 0xff);
        dataArr[2] = (byte) (0xff & 0xff);
        dataArr[3] = (byte) (0xff & 0xff);
        dataArr[4] = (byte) (0xff & 0xff);
        dataArr[5] = (byte) (0xff & 0xff);
        dataArr[6] = (byte) (0xff & 0xff);
        dataArr[7] = (byte) ((vid >> 8) & 0xff);
        dataArr[8] = (byte) (vid & 0xff);
        dataArr[9] = (byte) (PID & 0xff);
        dataArr[10] = (byte) (x & 0xff);
        dataArr[11] = (byte) (y & 0xff);
        dataArr[12] = (byte) (0xff & 0xff);
        dataArr[13] = (byte) (0xff & 0xff);
        dataArr[14] = (byte) (0x51 & 0xff);
        dataArr[15] = (byte) (0xff & 0xff);
        dataArr[16] = (byte) (0xff & 0xff);
        BleProfileManager.getInstance(context.getApplicationContext()).sendDataToDevice(dataArr);

        sequenctId += 1;
    }

    /**
     * 控制2
     * @param context
     * @param vid
     * @param r
     * @param g
     * @param b
     * @param w
     * @param brightness
     */
    public void sendRGBW(Context context, short vid, int r, int g, int b, int w, int brightness) {
        // No PID byte here: r, g, b and w fill bytes 9 to 12 and brightness fills byte 13, each
        // cut to its low 8 bits. Byte 14 is 0x91.
        byte[] dataArr = new byte[17];
        dataArr[0] = (byte) (0xff & 0xff);
        dataArr[1] = (byte) (0xff & 0xff);
        dataArr[2] = (byte) (0xff & 0xff);
        dataArr[3] = (byte) (0xff & 0xff);
        dataArr[4] = (byte) (0xff & 0xff);
        dataArr[5] = (byte) (0xff & 0xff);
        dataArr[6] = (byte) (0xff & 0xff);
        dataArr[7] = (byte) ((vid >> 8) & 0xff);
        dataArr[8] = (byte) (vid & 0xff);
        dataArr[9] = (byte) (r & 0xff);
        dataArr[10] = (byte) (g & 0xff);
        dataArr[11] = (byte) (b & 0xff);
        dataArr[12] = (byte) (w & 0xff);
        dataArr[13] = (byte) (brightness & 0xff);
        dataArr[14] = (byte) (0x91 & 0xff);
        dataArr[15] = (byte) (0xff & 0xff);
        dataArr[16] = (byte) (0xff & 0xff);
        BleProfileManager.getInstance(context.getApplicationContext()).sendDataToDevice(dataArr);

        sequenctId += 1;
    }

    /**
     * mode and brightness take bytes 9 and 10, bytes 11 to 13 are 0xFF, and byte 14 is 0xB1.
     */
    public void sendC(Context context,short vid,int mode,int brightness){
        byte[] dataArr = new byte[17];
        dataArr[0] = (byte) (0xff & 0xff);
        dataArr[1] = (byte) (0xff & 0xff);
        dataArr[2] = (byte) (0xff & 0xff);
        dataArr[3] = (byte) (0xff & 0xff);
        dataArr[4] = (byte) (0xff & 0xff);
        dataArr[5] = (byte) (0xff & 0xff);
        dataArr[6] = (byte) (0xff & 0xff);
        dataArr[7] = (byte) ((vid >> 8) & 0xff);
        dataArr[8] = (byte) (vid & 0xff);
        dataArr[9] = (byte) (mode & 0xff);
        dataArr[10] = (byte) (brightness & 0xff);
        dataArr[11] = (byte) (0xff & 0xff);
        dataArr[12] = (byte) (0xff & 0xff);
        dataArr[13] = (byte) (0xff & 0xff);
        dataArr[14] = (byte) (0xB1 & 0xff);
        dataArr[15] = (byte) (0xff & 0xff);
        dataArr[16] = (byte) (0xff & 0xff);
        BleProfileManager.getInstance(context.getApplicationContext()).sendDataToDevice(dataArr);

        sequenctId += 1;
    }


    /**
     * 控制2
     *
     * @param vid
     * @param PID
     * @param speed
     */
    public void sendLEE(Context context, short vid, int PID, short speed) {
        // speed is a short written high byte first into bytes 10 and 11, as temp is in sendCCT;
        // byte 14 is 0xD1.
        byte[] dataArr = new byte[17];
        dataArr[0] = (byte) (0xff & 0xff);
        dataArr[1] = (byte) (0xff & 0xff);
        dataArr[2] = (byte) (0xff & 0xff);
        dataArr[3] = (byte) (0xff & 0xff);
        dataArr[4] = (byte) (0xff & 0xff);
        dataArr[5] = (byte) (0xff & 0xff);
        dataArr[6] = (byte) (0xff & 0xff);
        dataArr[7] = (byte) ((vid >> 8) & 0xff);
        dataArr[8] = (byte) (vid & 0xff);
        dataArr[9] = (byte) (PID & 0xff);
        dataArr[10] = (byte) ((speed >> 8) & 0xff);
        dataArr[11] = (byte) (speed & 0xff);
        dataArr[12] = (byte) (0xff & 0xff);
        dataArr[13] = (byte) (0xff & 0xff);
        dataArr[14] = (byte) (0xD1 & 0xff);
        dataArr[15] = (byte) (0xff & 0xff);
        dataArr[16] = (byte) (0xff & 0xff);
        BleProfileManager.getInstance(context.getApplicationContext()).sendDataToDevice(dataArr);

        sequenctId += 1;
    }

    /**
     * @param vid
     * @param id
     * @param speed
     * @param brightness
     */
    public void sendEFFECT(Context context, short vid, int id, int speed, int brightness) {
        // id, speed and brightness fill bytes 9 to 11 one byte each, so a speed of 256 is sent as
        // 0. Byte 14 is 0xF1.
        byte[] dataArr = new byte[17];
        dataArr[0] = (byte) (0xff & 0xff);
        dataArr[1] = (byte) (0xff & 0xff);
        dataArr[2] = (byte) (0xff & 0xff);
        dataArr[3] = (byte) (0xff & 0xff);
        dataArr[4] = (byte) (0xff & 0xff);
        dataArr[5] = (byte) (0xff & 0xff);
        dataArr[6] = (byte) (0xff & 0xff);
        dataArr[7] = (byte) ((vid >> 8) & 0xff);
        dataArr[8] = (byte) (vid & 0xff);
        dataArr[9] = (byte) (id & 0xff);
        dataArr[10] = (byte) (speed & 0xff);
        dataArr[11] = (byte) (brightness & 0xff);
        dataArr[12] = (byte) (0xff & 0xff);
        dataArr[13] = (byte) (0xff & 0xff);
        dataArr[14] = (byte) (0xF1 & 0xff);
        dataArr[15] = (byte) (0xff & 0xff);
        dataArr[16] = (byte) (0xff & 0xff);
        BleProfileManager.getInstance(context.getApplicationContext()).sendDataToDevice(dataArr);

        sequenctId += 1;
    }

    /**
     * @param vid
     * @param sw
     * @param w
     * @param r
     * @param g
     * @param b
     * @param dym
     */
    public void sendCONTROL(Context context, short vid, int sw, int w, int r, int g, int b, int dym) {
        // Differs from the shared layout: the payload runs through byte 14, where the low byte of
        // dym takes the place of the fixed code. The code 0xD1 sits in byte 16; sendLEE also uses
        // 0xD1, but in byte 14.
        byte[] dataArr = new byte[17];
        dataArr[0] = (byte) (0xff & 0xff);
        dataArr[1] = (byte) (0xff & 0xff);
        dataArr[2] = (byte) (0xff & 0xff);
        dataArr[3] = (byte) (0xff & 0xff);
        dataArr[4] = (byte) (0xff & 0xff);
        dataArr[5] = (byte) (0xff & 0xff);
        dataArr[6] = (byte) (0xff & 0xff);
        dataArr[7] = (byte) ((vid >> 8) & 0xff);
        dataArr[8] = (byte) (vid & 0xff);
        dataArr[9] = (byte) (sw & 0xff);
        dataArr[10] = (byte) (w & 0xff);
        dataArr[11] = (byte) (r & 0xff);
        dataArr[12] = (byte) (g & 0xff);
        dataArr[13] = (byte) (b & 0xff);
        dataArr[14] = (byte) (dym & 0xff);
        dataArr[15] = (byte) (0xff & 0xff);
        dataArr[16] = (byte) (0xD1 & 0xff);
        BleProfileManager.getInstance(context.getApplicationContext()).sendDataToDevice(dataArr);

        sequenctId += 1;
    }

    /**
     * L2Pack builds the inner part from version 0x01, command 0x12 and no body. MessagePack builds
     * the L1 part from the current sequenctId and that inner part, and arraycat joins l1Body and
     * L2Body into one array. This method passes the context as given to getInstance, not its
     * application context.
     */
    public void getFirmwareData(Context context) {
        BLE_L2Bean mBleL2Bean = new BLE_L2Bean();

        //version
        byte mVersion = (byte) 0x01;
        //cmd
        byte mCmd = (byte) 0x12;

        byte[] L2Body = mBleL2Bean.L2Pack(mVersion, mCmd, null);

        BLE_L1Bean mBleFirmwarePack = new BLE_L1Bean();
        byte[] l1Body = mBleFirmwarePack.MessagePack(sequenctId, L2Body);

        byte[] dataArr = Utils.arraycat(l1Body, L2Body);
        BleProfileManager.getInstance(context).sendDataToDevice(dataArr);

        // The counter goes up after the frame is queued. A first firmware request with no earlier
        // sends carries 0, and one sent after two sendCCT calls carries 2.
        sequenctId += 1;
    }

}
