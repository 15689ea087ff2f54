/*
 * Runs a device firmware upgrade and equaliser setup as a static state machine, where each public
 * method returns a Result_data holding a state code, the frames the caller should send next, and
 * an upgrade progress fraction. readBytes splits an upgrade file into an OTA image and an optional
 * RNE image, and upgrade_Request_HandShake and upgrade_Request open the session. Every device
 * reply is then passed to ReceiveDataThread, which uses the reply's message byte to choose the
 * next frames. setSendData cuts the images into 512-byte frames sent in batches of danci_number,
 * tracked through now_last_frames and bin_number, followed by an MD5 frame and, on a 0x26 reply, a
 * reset. All progress lives in static fields, so overlapping sessions would overwrite each other,
 * and EQ and EQQuery build equaliser frames without touching that upgrade state.
 */
package com.example.QWZNlibrary;

import android.util.Log;

import com.example.QWZNlibrary.bean.Result_data;
import com.example.QWZNlibrary.msg.EQFormulaParameters;
import com.example.QWZNlibrary.msg.IIR_INFO;
import com.example.QWZNlibrary.msg.IIR_INFO_INT;
import com.example.QWZNlibrary.msg.MsgClean;
import com.example.QWZNlibrary.msg.MsgData;
import com.example.QWZNlibrary.msg.MsgEQ;
import com.example.QWZNlibrary.msg.MsgEQFormulaParameters;
import com.example.QWZNlibrary.msg.MsgEQQuery;
import com.example.QWZNlibrary.msg.MsgHandShake;
import com.example.QWZNlibrary.msg.MsgReset;
import com.example.QWZNlibrary.msg.MsgResult;
import com.example.QWZNlibrary.msg.MsgUpgrade;
import com.example.QWZNlibrary.tool.ANCAlgorithm;
import com.example.QWZNlibrary.tool.HexUtils;
import com.syvovan.saas.common.utils.MD5Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Jarlibrary {

    private static final long CLICK_INTERVAL_TIME = 300L;
    private static long lastClickTime;

    /**
     * Last state code handed to the caller: upgrade_Request sets 1, successful replies set 2, 3,
     * 4, 6 or 8, a failed 0x05-group reply sets 1009, and result bytes 01 to 09 set 1001 to 1008
     * or 1010; replies that match nothing keep the previous value.
     */
    public static int state;
    /**
     * Written into tws_flag of the handshake and upgrade requests; the handshake replaces it with
     * its argument, and the RNE request built on a 0x26 reply maps 0 to 0x00 and anything else to
     * 0x01.
     */
    public static int istws = 1;
    /**
     * Share of all frames of both images already built, from 0 to 1; setSendData updates it and
     * upgrade_Request resets it to 0.
     */
    static double progress;

    /**
     * Data bytes per upgrade frame; getBinFrames and setSendData both depend on it, so the frame
     * count and the last frame's length stay consistent.
     */
    static int frame_size  = 512;
    static int all_frames;
    static int rne_frames;
    static int rne_byte_size;
    /**
     * Extracted RNE image; setSendData tells which image it is sending by comparing the array
     * reference with this field and ota_file_byte.
     */
    static byte[] rne_file_byte = new byte[]{};

    //ota
    static int ota_byte_size;
    static int ota_frames;
    static byte[] ota_file_byte = new byte[]{};

    /**
     * 0 while the OTA image goes out in a two-image upgrade, and 1 once the first 0x26 reply has
     * triggered the RNE upgrade request.
     */
    static int bin_number;
    static int read_byte_size;
    static int read_frames;

    /**
     * RNE_download marks a loaded RNE section and bluetooth_download an OTA section; both true
     * selects the two-image sequence in up_Leven and ReceiveDataThread.
     */
    private static boolean RNE_download;
    private static boolean bluetooth_download;

    /**
     * Frames per batch; a 0x22 reply replaces it with its byte 15 when that byte is positive.
     */
    static int danci_number = 5;

    /**
     * Exclusive end index of the frames built so far for the current image.
     */
    static int now_last_frames;

    /**
     * Set by OTA_stop; while true, ReceiveDataThread returns null for successful replies outside
     * the 0x05 group, and both request methods clear it.
     */
    private static boolean OTA_STOP;//停止穿包

    /**
     * Loading a file overwrites the fields for the sections it contains; a file without an RNE
     * section clears the RNE flag, so an earlier file's RNE image is not sent again.
     */
    public static boolean readBytes(byte[] bin) throws IOException {
        // The result comes straight from setBinByte, so false means a bad type header, a missing
        // OTA marker or an image size larger than the file.
        if(setBinByte(bin)){
            return true;
        }else { return false;}
    }

    //生成首批升级数据包
    private static List<byte[]> up_Leven() {
        // Starts a batch at frame 0 with the current batch size; the OTA image is chosen whenever
        // it is loaded, because the two-image case starts with it and in the other branch the
        // bluetooth check runs after the RNE check and overrides it.
        now_last_frames = danci_number;

        byte[] byte_file;
        int frame;
        int byte_size;
        if(bluetooth_download && RNE_download){
            frame = ota_frames;
            byte_size = ota_byte_size;
            byte_file = ota_file_byte;
        }else {
            if(RNE_download){
                frame = rne_frames;
                byte_size = rne_byte_size;
                byte_file = rne_file_byte;
            }else {
                // With neither image loaded, setSendData gets zero frames and returns an empty
                // list.
                frame = 0;
                byte_size = 0;
                byte_file = null;
            }

            if(bluetooth_download){
                frame = ota_frames;
                byte_size = ota_byte_size;
                byte_file = ota_file_byte;
            }
        }
        Log.d("msg","now_last_frames "+now_last_frames+" rne_frames "+frame+" now_last_frames "+byte_size);
        return setSendData(0,  now_last_frames, frame, byte_size, byte_file);
    }


    // 设置要发送的OTA数据包
    private static List<byte[]> setSendData(int start, int last, int IFF, int bin_size, byte[] binfile) {
        //IFF 需要升级的包 bin_size 需要升级的文件大小

        MsgData msgData = new MsgData();
        List<byte[]> list_byte = new ArrayList<>();

        // Clamping keeps the last batch inside the image: with 12 frames and a requested batch 10
        // to 15, only frames 10 and 11 are built.
        if (last > IFF)
            last = IFF;
        // The header fields are swapped once, before the loop, because the same MsgData object is
        // reused for every frame of the batch.
        msgData.msgHeader.operations = HexUtils.adverse(msgData.msgHeader.operations);
        msgData.msgHeader.nGroupID = HexUtils.adverse(msgData.msgHeader.nGroupID);
        msgData.msgHeader.nMsgID = HexUtils.adverse(msgData.msgHeader.nMsgID);

        // Frames are built from start up to but not including last, so an empty or reversed range
        // returns an empty list.
        for (int i = start; i < last; i++) {

            // Progress uses the batch end, so every frame of a batch shows the same value: with 12
            // OTA and 8 RNE frames, OTA batch 5 to 10 gives 10/20 = 0.5 and RNE batch 0 to 5 gives
            // (5+12)/20 = 0.85.
            if(binfile==ota_file_byte){
                progress = (double)last/((double)rne_frames+ota_frames);
            }
            if(binfile==rne_file_byte){
                progress = (double)(last+ota_frames)/((double)rne_frames+ota_frames);
            }
            Log.i("update","数据包:"+i+"/"+IFF+"进度"+progress);
            // The serial is the frame index within its image, so the RNE image starts again at
            // serial 0.
            msgData.nSerial = HexUtils.adverse(HexUtils.charTobyte(i));

            // For a 1300-byte image there are 3 frames; frame 2 gets nSize 1300 % 512 = 276, and
            // the 276 bytes from offset 1024 are copied into a zero-filled 512-byte buffer, while
            // an exact multiple of 512 takes a full slice instead.
            if (i == (IFF - 1)) {//最后一个包
                Log.i("update","最后一包");
                if (bin_size % frame_size == 0) {
                    msgData.nSize = HexUtils.adverse(HexUtils.charTobyte(frame_size));
                } else {
                    msgData.nSize = HexUtils.adverse(HexUtils.charTobyte(bin_size % frame_size));
                }
                msgData.cdata = new byte[512];
                for (int k = 0; k < 512; k++) {
                    msgData.cdata[k] = 0;
                }
                // Setting now_last_frames to the frame count marks the image as fully built, which
                // is what the 0x24 branch of ReceiveDataThread checks before sending the MD5.
                now_last_frames = IFF;
                if (bin_size % frame_size == 0){
                    Log.d("截取","start:"+(frame_size * i)+" end: "+frame_size+" long "+bin_size);
                    msgData.cdata = HexUtils.subBytes(binfile, (frame_size * i), (frame_size));
                }else {
                    byte[] bytes = HexUtils.subBytes(binfile, (frame_size * i), (bin_size % frame_size));
                    for (int l = 0; l < bytes.length; l++) {
                        msgData.cdata[l] = bytes[l];
                    }
                }
            } else {//不是最后一包
                // Every other frame is a full 512-byte slice starting at 512 times its index.
                msgData.nSize = HexUtils.adverse(HexUtils.charTobyte(frame_size));
                msgData.cdata = HexUtils.subBytes(binfile, (frame_size * i), (frame_size));
            }
            msgData.msgHeader.nSize = HexUtils.adverse(HexUtils.charTobyte(msgData.getMsgData().length + 2));
            list_byte.add(sendNO_CRC(msgData.getMsgData()));
        }
        return list_byte;
    }

    //清除coe区
    private static byte[] sendClean() {
        MsgClean msg = new MsgClean();
        msg.msgHeader.operations = HexUtils.adverse(msg.msgHeader.operations);
        msg.msgHeader.nGroupID = HexUtils.adverse(msg.msgHeader.nGroupID);
        msg.msgHeader.nMsgID = HexUtils.adverse(msg.msgHeader.nMsgID);
        msg.msgHeader.nSize = HexUtils.adverse(HexUtils.charTobyte(msg.getMsg().length + 2));
        sendNO_CRC(msg.getMsg());
        return sendNO_CRC(msg.getMsg());
    }

    //重启
    private static byte[] sendReset() {
        // Sent when a 0x26 reply ends the upgrade; its single reset byte is 0.
        MsgReset msg = new MsgReset();
        msg.msgHeader.operations = HexUtils.adverse(msg.msgHeader.operations);
        msg.msgHeader.nGroupID = HexUtils.adverse(msg.msgHeader.nGroupID);
        msg.msgHeader.nMsgID = HexUtils.adverse(msg.msgHeader.nMsgID);
        msg.nReset[0] = 0;//默认0
        msg.msgHeader.nSize = HexUtils.adverse(HexUtils.charTobyte(msg.getMsg().length + 2));
        return sendNO_CRC(msg.getMsg());
    }

    //通过HexUtils.byte_CRC生成待发送的数据帧
    private static byte[] sendNO_CRC(byte[] msg) {
        // Every handshake, upgrade, MD5 and reset frame passes through HexUtils.byte_CRC before it
        // goes into a returned list.
        return HexUtils.byte_CRC(msg);
    }

    //发送升级MD5
    private static byte[] sendMD5(byte[] MD5) {
        Log.i("MD5","发送文件MD5校验");
        // nResult is fixed to 01 00, and the digest is taken over the whole extracted image rather
        // than the padded frames.
        MsgResult msgResult = new MsgResult();
        msgResult.msgHeader.operations = HexUtils.adverse(msgResult.msgHeader.operations);
        msgResult.msgHeader.nGroupID = HexUtils.adverse(msgResult.msgHeader.nGroupID);
        msgResult.msgHeader.nMsgID = HexUtils.adverse(msgResult.msgHeader.nMsgID);
        msgResult.nResult = new byte[]{(byte)0x01,(byte)0x00};
        // The digest bytes come from MD5Util.md5Hex converted by HexUtils.hex2Bytes.
        msgResult.digest = HexUtils.hex2Bytes(MD5Util.md5Hex(MD5));
        msgResult.msgHeader.nSize = HexUtils.adverse(HexUtils.charTobyte(msgResult.getMsgResult().length + 2));
        return sendNO_CRC(msgResult.getMsgResult());
    }


    //停止穿包
    public static void OTA_stop(){
        // Takes effect on the next reply: ReceiveDataThread returns null for it, and callers must
        // allow for a null result until a new request clears the flag.
        OTA_STOP = true;
    }

    //数据接收
    public static Result_data ReceiveDataThread(byte[] buff) throws IOException {
        // freq and Qf stay zero-filled unless a long 0x2a reply is parsed, and only that case
        // returns them.
        List<byte[]> list_send = new ArrayList<>();
        double[] freq = new double[10];
        double[] Qf = new double[10];
        // Byte 12, the result byte read below, needs at least 13 bytes; shorter or null replies
        // return the current state with no frames.
        if(buff == null || buff.length < 13){
            return new Result_data(state, list_send, progress);
        }
        // A reply starting with 0x0d is ignored and only reports the current state and progress.
        if(buff[0]==0x0d){

        }else {
            // Byte 8 equal to 0x05 selects a group told apart by byte 4, with byte 12 as its
            // result; any other byte 8 goes to the upgrade branch, which is keyed by byte 10.
            if(HexUtils.bytes2Hex(HexUtils.subBytes(buff,8,1)).equals("05")){
                if(HexUtils.bytes2Hex(HexUtils.subBytes(buff, 12,1)).equals("00")){
                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff, 4,1)).equals("15")){
                        state = 6;
                    }

                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff, 4,1)).equals("2a")){
                        state = 8;
                    }

                    // Ten records 28 bytes apart need 279 bytes: record 9's 8-byte Q starts at 19
                    // + 28*9 = 271. Each record has a 2-byte frequency at 17 + 28*i just before
                    // its Q, and a shorter 0x2a reply still sets state 8 but returns no values.
                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff, 4,1)).equals("2a") && buff.length >= 19 + 28 * 9 + 8){
                        for(int i=0;i<10;i++) {
                            freq[i] = HexUtils.byte2short(HexUtils.subBytes(buff, 17 + 28 * i, 2));
                            Qf[i] = HexUtils.byteArrayToDouble(HexUtils.subBytes(buff, 19 + 28 * i, 8));
                        }
                        state = 8;
                        return new Result_data(state, list_send, progress,freq,Qf);
                    }
                }else {
                    // Any nonzero result byte in this group gives 1009, whatever byte 4 holds.
                    state = 1009;
                }
            }else {
                if(HexUtils.bytes2Hex(HexUtils.subBytes(buff, 12,1)).equals("00")){
                    if(OTA_STOP){
                        return null;
                    }

                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff,10,1)).equals("28")){
                        state = 4;
                    }
                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff,10,1)).equals("26")){
                        // With one image, 0x26 ends the upgrade with a reset. In a two-image
                        // upgrade the bin_number == 1 check runs before the == 0 branch sets it to
                        // 1, so the first 0x26 only sends the RNE upgrade request and the second
                        // one sends the reset.
                        if(!bluetooth_download || !RNE_download){
                            state = 3;
                            list_send.add(sendReset());
                        }else {
                            if(bin_number==1){
                                state = 3;
                                list_send.add(sendReset());
                            }
                            if(bin_number==0){
                                bin_number=1;
                                MsgUpgrade msg = new MsgUpgrade();
                                msg.nMode = new byte[]{0x00, 0x02};
                                if(istws==0){
                                    msg.tws_flag = new byte[]{0x00};
                                }else {
                                    msg.tws_flag = new byte[]{0x01};
                                }
                                // The request announces the RNE size, and because bin_number is
                                // now 1 a following 0x22 reply starts the RNE frames from frame 0.
                                msg.nSize = HexUtils.adverse(HexUtils.intTobyte(rne_byte_size));
                                msg.msgHeader.nSize = new byte[]{(byte) (msg.getMsgUpgrade().length + 1)};
                                list_send.add(sendNO_CRC(msg.getMsgUpgrade()));
                            }
                        }
                    }

                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff,10,1)).equals("24")){
                        //发送下一批数据包或MD5
                        Log.i("last",String.valueOf(now_last_frames));
                        state = 2;
                        int imageFrames;
                        // Selects the frame count of the image being sent: the OTA image while
                        // bin_number is 0 and the RNE image once it is 1 in a two-image upgrade.
                        if(bluetooth_download && RNE_download){
                            if(bin_number==0){
                                imageFrames = ota_frames;
                            }else {
                                imageFrames = 0;
                            }

                            if(bin_number==1){
                                imageFrames = rne_frames;
                            }
                        }else {
                            if(RNE_download){
                                imageFrames = rne_frames;
                            }else {
                                imageFrames = 0;
                            }
                            if(bluetooth_download){
                                imageFrames = ota_frames;
                            }
                        }

                        // imageFrames is the frame count of the image being sent, and
                        // now_last_frames is the exclusive end of frames already built. setSendData
                        // clamps the batch end and sets now_last_frames to imageFrames on the final
                        // frame, so equality means every frame went out and the next 0x24 sends the
                        // MD5. With imageFrames = 12 and danci_number = 5, the batches are 0-5,
                        // 5-10 and 10-12, then the MD5.
                        if(now_last_frames<imageFrames){
                            // Each branch moves the end on by danci_number and builds from the
                            // previous end, so batches stay contiguous even after a 0x22 reply has
                            // changed the batch size.
                            if(bluetooth_download && RNE_download){
                                if(bin_number==0){
                                    now_last_frames = now_last_frames+danci_number;
                                    list_send = setSendData(now_last_frames-danci_number, now_last_frames, ota_frames, ota_byte_size, ota_file_byte);
                                }

                                if(bin_number==1){
                                    now_last_frames = now_last_frames+danci_number;
                                    list_send = setSendData(now_last_frames-danci_number, now_last_frames, rne_frames, rne_byte_size, rne_file_byte);
                                }
                            }else {
                                if(RNE_download){
                                    now_last_frames = now_last_frames+danci_number;
                                    list_send = setSendData(now_last_frames-danci_number, now_last_frames, rne_frames, rne_byte_size, rne_file_byte);
                                }
                                if(bluetooth_download){
                                    now_last_frames = now_last_frames+danci_number;
                                    list_send = setSendData(now_last_frames-danci_number, now_last_frames, ota_frames, ota_byte_size, ota_file_byte);
                                }
                            }
                        }else {
                            if(now_last_frames==imageFrames){
                                if(bluetooth_download && RNE_download){
                                    if(bin_number==1){
                                        // The MD5 covers the image just finished; the device's
                                        // later 0x26 reply then leads to the RNE request or the
                                        // reset.
                                        list_send.add(sendMD5(rne_file_byte));
                                    }
                                    if(bin_number==0){
                                        list_send.add(sendMD5(ota_file_byte));
                                    }
                                }else {
                                    if(RNE_download){
                                        list_send.add(sendMD5(rne_file_byte));
                                    }
                                    if(bluetooth_download){
                                        list_send.add(sendMD5(ota_file_byte));
                                    }
                                }
                            }
                        }
                    }

                    // The length check guarantees byte 15 exists, and it is read as a signed byte,
                    // so values 0x80 to 0xff are negative and, like 0, change nothing and send
                    // nothing.
                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff,10,1)).equals("22") && buff.length > 15){
                        //请求包
                        byte danci_l = HexUtils.subBytes(buff, 15, 1)[0];
                        if(danci_l > 0){
                            danci_number = danci_l;
                            // Setting now_last_frames to the new batch size lets the next 0x24
                            // reply continue from there; up_Leven sets the same value from
                            // danci_number.
                            now_last_frames = danci_l;
                            if(bin_number==1){
                                // bin_number 1 means the OTA image is done, so the RNE image is
                                // restarted from frame 0 instead of calling up_Leven, which would
                                // pick the OTA image.
                                list_send = setSendData(0, now_last_frames, rne_frames, rne_byte_size, rne_file_byte);
                            }else {
                                list_send = up_Leven();
                            }
                        }
                    }

                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff,10,1)).equals("20")){
                        //MD5校验结果

                    }

                    // A 0x01 reply rebuilds the full upgrade request, which clears OTA_STOP and
                    // returns state 1.
                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff,10,1)).equals("01")){
                        //升级请求回复
                        return upgrade_Request();
                    }
                }else {
                    // Result codes 01 to 08 map to 1001 to 1008 and 09 maps to 1010, leaving 1009
                    // to the 0x05 group; other codes keep the previous state.
                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff, 12,1)).equals("01")){
                        state = 1001;
                    }

                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff, 12,1)).equals("02")){
                        state = 1002;
                    }

                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff, 12,1)).equals("03")){
                        state = 1003;
                    }

                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff, 12,1)).equals("04")){
                        state = 1004;
                    }

                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff, 12,1)).equals("05")){
                        state = 1005;
                    }

                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff, 12,1)).equals("06")){
                        state = 1006;
                    }

                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff, 12,1)).equals("07")){
                        state = 1007;
                    }

                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff, 12,1)).equals("08")){
                        state = 1008;
                    }

                    if(HexUtils.bytes2Hex(HexUtils.subBytes(buff, 12,1)).equals("09")){
                        state = 1010;
                    }
                }
            }
        }
        // Replies that matched no branch still return the current state, any frames collected and
        // the progress.
        return new Result_data(state, list_send, progress);
    }

    /**
     * Opens a session by storing istws for the later requests and clearing OTA_STOP; the state is
     * returned unchanged, and tws_flag is written after the size because that only changes a byte
     * value, not the length.
     */
    public static Result_data upgrade_Request_HandShake(int istws) {//握手协议
        Jarlibrary.istws = istws;
        OTA_STOP = false;
        List<byte[]> list_send = new ArrayList<>();
        MsgHandShake msg = new MsgHandShake();
        msg.msgHeader.nSize = HexUtils.adverse(HexUtils.charTobyte(msg.getMsgUpgrade().length + 2));
        msg.msgHeader.operations = HexUtils.adverse(msg.msgHeader.operations);
        msg.msgHeader.nGroupID = HexUtils.adverse(msg.msgHeader.nGroupID);
        msg.msgHeader.nMsgID = HexUtils.adverse(msg.msgHeader.nMsgID);
        msg.tws_flag[0] = (byte) Jarlibrary.istws;
        Log.d("Tag","size:"+(msg.getMsgUpgrade().length+2));
        list_send.add(sendNO_CRC(msg.getMsgUpgrade()));
        return new Result_data(Jarlibrary.state,list_send,progress);
    }

    //返回升级请求数据
    public static Result_data upgrade_Request() {
        // With both images loaded, the OTA checks run after the RNE ones and win, so the request
        // announces the OTA image with mode 00 01 and bin_number 0 starts the two-image sequence;
        // with no image loaded, no frame is built but the state still becomes 1.
        OTA_STOP = false;
        List<byte[]> list_send = new ArrayList<>();
        if(bluetooth_download || RNE_download){
            MsgUpgrade msg = new MsgUpgrade();
            if(RNE_download){
                msg.nMode = new byte[]{0x00, 0x02};
                progress = 0;
            }

            if(bluetooth_download){
                msg.nMode = new byte[]{0x00, 0x01};
                progress = 0;
                bin_number = 0;
            }

            msg.tws_flag[0] = (byte)istws;

            if(RNE_download){
                msg.nSize = HexUtils.adverse(HexUtils.intTobyte(rne_byte_size));
            }
            if(bluetooth_download){
                msg.nSize = HexUtils.adverse(HexUtils.intTobyte(ota_byte_size));
            }

            // The header size here is a single byte holding the message length plus 1, as in the
            // RNE request built for 0x26 replies.
            msg.msgHeader.nSize = new byte[]{(byte) (msg.getMsgUpgrade().length + 1) };
            Log.d("Tag","size:"+(msg.getMsgUpgrade().length+2));

            list_send.add(sendNO_CRC(msg.getMsgUpgrade()));
        }
        state = 1;
        return new Result_data(Jarlibrary.state,list_send,progress);
    }

    //验证文件合法性
    private static boolean setBinByte(byte[] FileByte) {
        byte[] file_type = new byte[]{ 0x01,0x00,0x02,0x00 };
        // The file needs the type bytes 01 00 02 00 and a 12-byte header, and everything after
        // those 12 bytes goes to set_download_bin.
        if(FileByte == null || FileByte.length < 12){
            return false;
        }
        if(FileByte[0]==file_type[0]&&FileByte[1]==file_type[1]&&FileByte[2]==file_type[2]&&FileByte[3]==file_type[3]){
            return set_download_bin(HexUtils.subBytes(FileByte,12,FileByte.length-12));
        }else {
            return false;
        }
    }
    //查找RNE和ota文件
    private static boolean set_download_bin(byte[] subBytes) {
        // Each section is a 12-byte header, with the marker in bytes 0 to 3 and the image size in
        // bytes 8 to 11, followed by the image; the OTA section must come first, and an RNE
        // section is only looked for directly after it.
        byte[] ota_st = new byte[]{ 0x21,(byte) 0xcc,(byte) 0xbb,(byte)0xaa };
        byte[] rne_st = new byte[]{ 0x22,(byte) 0xcc,(byte) 0xbb,(byte)0xaa };
        if(subBytes.length < 12){
            return false;
        }
        int i_subBytes1 = subBytes[0] & 0xff;
        int i_subBytes2 = subBytes[1] & 0xff;
        int i_subBytes3 = subBytes[2] & 0xff;
        int i_subBytes4 = subBytes[3] & 0xff;

        if(i_subBytes1==(ota_st[0] & 0xff)&&i_subBytes2==(ota_st[1] & 0xff)&&i_subBytes3==(ota_st[2] & 0xff)&&i_subBytes4==(ota_st[3] & 0xff)){
            int ota_size = HexUtils.byteArrayToIntIgnoreSign(HexUtils.subBytes(subBytes,8,4));
            // The size is checked against the bytes left after the header so the slice stays
            // inside the file; 100 remaining bytes allow an OTA size of up to 88.
            if(ota_size < 0 || ota_size > subBytes.length - 12){
                return false;
            }
            ota_byte_size = ota_size;
            ota_file_byte = HexUtils.subBytes(subBytes,12,ota_byte_size);
            ota_frames = getBinFrames(ota_byte_size);
            // If the RNE size check below fails, false is returned with these OTA fields already
            // replaced.
            bluetooth_download = true;
            RNE_download = false;
            rne_frames = 0;

            // The bytes after the OTA image are the candidate RNE section; when fewer than 12
            // remain or the marker differs, the file loads as OTA only.
            byte[] subBytes1 = HexUtils.subBytes(subBytes, 12+ota_byte_size, subBytes.length - 12 - ota_byte_size);

            if(subBytes1.length >= 12
                    && (subBytes1[0] & 0xff)==(rne_st[0] & 0xff)&&(subBytes1[1] & 0xff)==(rne_st[1] & 0xff)&&(subBytes1[2] & 0xff)==(rne_st[2] & 0xff)&&(subBytes1[3] & 0xff)==(rne_st[3] & 0xff)){
                int rne_size = HexUtils.byteArrayToIntIgnoreSign(HexUtils.subBytes(subBytes1,8,4));
                if(rne_size < 0 || rne_size > subBytes1.length - 12){
                    return false;
                }
                rne_byte_size = rne_size;
                rne_file_byte = HexUtils.subBytes(subBytes1,12,rne_byte_size);
                rne_frames = getBinFrames(rne_byte_size);
                RNE_download = true;
            }
            Log.d("file","set_download_bin: ota_byte_size"+ota_byte_size);
            Log.d("file","set_download_bin: ota_frames"+ota_frames);
            Log.d("file","set_download_bin: rne_byte_size"+rne_byte_size);
            Log.d("file","set_download_bin: rne_frames"+rne_frames);
            return true;
        }

        // A file whose first section lacks the OTA marker is rejected, even if it holds an RNE
        // section.
        return false;
    }

    //计算文件需要的包数
    private static int getBinFrames(int size) {
        // Ceiling division by frame_size: 1300 bytes give 2 full frames plus one for the 276-byte
        // remainder, 3 in all; 1024 bytes give exactly 2 and 0 bytes give 0.
        int frames1 = size / frame_size;
        if (size % frame_size > 0) {
            return frames1 + 1;
        } else {
            return frames1;
        }
    }

    //下位机EQ算法
    public static Result_data EQ(double[] freq, double[] Q){
        // Builds one frame holding ten sets of second-order coefficients followed by ten per-band
        // parameter entries.
        IIR_INFO IIR = new IIR_INFO();
        List<byte[]> list_byte = new ArrayList<>();
        MsgEQ msg = new MsgEQ();
        // Fewer than ten values in either array returns state 6 with no frame; longer arrays only
        // use their first ten.
        if(freq.length<10 || Q.length<10){
            return new Result_data(6,list_byte,0);
        }
        IIR.m_vec_IIR_EQ.put(0, new IIR_INFO_INT());
        IIR.m_vec_IIR_EQ.put(1, new IIR_INFO_INT());
        IIR.m_vec_IIR_EQ.put(2, new IIR_INFO_INT());
        IIR.m_vec_IIR_EQ.put(3, new IIR_INFO_INT());
        IIR.m_vec_IIR_EQ.put(4, new IIR_INFO_INT());
        IIR.m_vec_IIR_EQ.put(5, new IIR_INFO_INT());
        IIR.m_vec_IIR_EQ.put(6, new IIR_INFO_INT());
        IIR.m_vec_IIR_EQ.put(7, new IIR_INFO_INT());
        IIR.m_vec_IIR_EQ.put(8, new IIR_INFO_INT());
        IIR.m_vec_IIR_EQ.put(9, new IIR_INFO_INT());
        for(int i=0;i<10;i++){
            double[] iir_order = new double[6];
            double f = freq[i];
            double q = Q[i];
            // A Q within 0.0001 of zero gives pass-through coefficients, b0 = a0 = 1 and the rest
            // 0, and skips wolf_function_peak.
            if(Math.abs(q-0.0)<0.0001){//q==0
                iir_order[0] = 1.0;
                iir_order[1] = 0.0;
                iir_order[2] = 0.0;
                iir_order[3] = 1.0;
                iir_order[4] = 0.0;
                iir_order[5] = 0.0;
            }else {
                // The returned array is read as b0, b1, b2, a0, a1, a2 in that order.
                iir_order = ANCAlgorithm.wolf_function_peak(f, q, 1, 96000, 0.0d, iir_order);
            }
            if(i<10) {
                IIR.m_vec_IIR_EQ.get(i).setB0(iir_order[0]);
                IIR.m_vec_IIR_EQ.get(i).setB1(iir_order[1]);
                IIR.m_vec_IIR_EQ.get(i).setB2(iir_order[2]);
                IIR.m_vec_IIR_EQ.get(i).setA0(iir_order[3]);
                IIR.m_vec_IIR_EQ.get(i).setA1(iir_order[4]);
                IIR.m_vec_IIR_EQ.get(i).setA2(iir_order[5]);
            }
        }

        for(int i=0;i<IIR.m_vec_IIR_EQ.size();i++){
            // Dividing by a0 sets a0 to 1 so it need not be sent; an a0 within 0.00001 of zero is
            // left as it is rather than divided by.
            if (Math.abs(IIR.m_vec_IIR_EQ.get(i).getA0()) > 0.00001) {
                IIR.m_vec_IIR_EQ.get(i).setB0(IIR.m_vec_IIR_EQ.get(i).getB0() / IIR.m_vec_IIR_EQ.get(i).getA0());
                IIR.m_vec_IIR_EQ.get(i).setB1(IIR.m_vec_IIR_EQ.get(i).getB1() / IIR.m_vec_IIR_EQ.get(i).getA0());
                IIR.m_vec_IIR_EQ.get(i).setB2(IIR.m_vec_IIR_EQ.get(i).getB2() / IIR.m_vec_IIR_EQ.get(i).getA0());
                IIR.m_vec_IIR_EQ.get(i).setA1(IIR.m_vec_IIR_EQ.get(i).getA1() / IIR.m_vec_IIR_EQ.get(i).getA0());
                IIR.m_vec_IIR_EQ.get(i).setA2(IIR.m_vec_IIR_EQ.get(i).getA2() / IIR.m_vec_IIR_EQ.get(i).getA0());
                IIR.m_vec_IIR_EQ.get(i).setA0(1.0);
            }
        }

        //计算乘积
        for (int i=0; i<IIR.m_vec_IIR_EQ.size(); i++) {
            // Scaling by 2^27 gives fixed point with 27 fractional bits, so 1.0 becomes 134217728
            // and -0.5 becomes -67108864. The int cast truncates toward zero, and values of 16 or
            // more saturate at Integer.MAX_VALUE, values below -16 at Integer.MIN_VALUE.
            IIR.m_vec_IIR_EQ.get(i).setB0(IIR.m_vec_IIR_EQ.get(i).getB0()*(Math.pow(2.0,27.0)));
            IIR.m_vec_IIR_EQ.get(i).setB1(IIR.m_vec_IIR_EQ.get(i).getB1()*(Math.pow(2.0,27.0)));
            IIR.m_vec_IIR_EQ.get(i).setB2(IIR.m_vec_IIR_EQ.get(i).getB2()*(Math.pow(2.0,27.0)));
            IIR.m_vec_IIR_EQ.get(i).setA1(IIR.m_vec_IIR_EQ.get(i).getA1()*(Math.pow(2.0,27.0)));
            IIR.m_vec_IIR_EQ.get(i).setA2(IIR.m_vec_IIR_EQ.get(i).getA2()*(Math.pow(2.0,27.0)));
            // Each band adds five byte-swapped 4-byte values in b0, b1, b2, a1, a2 order, so ten
            // bands give 200 bytes; the null branch only seeds the array for the first band.
            if(msg.cData==null){
                msg.cData =HexUtils.adverse(HexUtils.intTobyte((int)IIR.m_vec_IIR_EQ.get(i).getB0()));
                msg.cData =HexUtils.mergeBytes(msg.cData, HexUtils.adverse(HexUtils.intTobyte((int)IIR.m_vec_IIR_EQ.get(i).getB1())));
                msg.cData =HexUtils.mergeBytes(msg.cData, HexUtils.adverse(HexUtils.intTobyte((int)IIR.m_vec_IIR_EQ.get(i).getB2())));
                msg.cData =HexUtils.mergeBytes(msg.cData, HexUtils.adverse(HexUtils.intTobyte((int)IIR.m_vec_IIR_EQ.get(i).getA1())));
                msg.cData =HexUtils.mergeBytes(msg.cData, HexUtils.adverse(HexUtils.intTobyte((int)IIR.m_vec_IIR_EQ.get(i).getA2())));
            }else {
                msg.cData =HexUtils.mergeBytes(msg.cData, HexUtils.adverse(HexUtils.intTobyte((int)IIR.m_vec_IIR_EQ.get(i).getB0())));
                msg.cData =HexUtils.mergeBytes(msg.cData, HexUtils.adverse(HexUtils.intTobyte((int)IIR.m_vec_IIR_EQ.get(i).getB1())));
                msg.cData =HexUtils.mergeBytes(msg.cData, HexUtils.adverse(HexUtils.intTobyte((int)IIR.m_vec_IIR_EQ.get(i).getB2())));
                msg.cData =HexUtils.mergeBytes(msg.cData, HexUtils.adverse(HexUtils.intTobyte((int)IIR.m_vec_IIR_EQ.get(i).getA1())));
                msg.cData =HexUtils.mergeBytes(msg.cData, HexUtils.adverse(HexUtils.intTobyte((int)IIR.m_vec_IIR_EQ.get(i).getA2())));
            }
        }

        MsgEQFormulaParameters msgMsgEQFormulaParameters = new MsgEQFormulaParameters();
        for(int i=0;i<10;i++){
            // Each entry holds 0x00, the band index, the frequency truncated to an int and packed
            // by charTobyte, the Q as a double, and the fixed doubles 0 and 1.
            msgMsgEQFormulaParameters.eq.add(new EQFormulaParameters(new byte[]{0x00},new byte[]{(byte) i},HexUtils.adverse(HexUtils.charTobyte((int)freq[i])),HexUtils.adverse(HexUtils.doubleTobyte(Q[i])),HexUtils.adverse(HexUtils.doubleTobyte(0)),HexUtils.adverse(HexUtils.doubleTobyte(1))));
        }

        // nMsgID is assigned before the swap block below, so it is swapped like the other header
        // fields.
        msg.msgHeader.nMsgID = new byte[]{0x00,0x10};//地址
        msg.genre_id = new byte[]{0x07,0x00,0x00,0x00};
        msg.nPowerTwoBit = new byte[]{0x04,0x00,0x00,0x00};
        msg.msgHeader.operations = HexUtils.adverse(msg.msgHeader.operations);
        msg.msgHeader.nGroupID = HexUtils.adverse(msg.msgHeader.nGroupID);
        msg.msgHeader.nMsgID = HexUtils.adverse(msg.msgHeader.nMsgID);
        msg.msgHeader.nSize = HexUtils.adverse(HexUtils.charTobyte(msg.getMsgEQ().length + 2 + 281));
        // The coefficient message and the parameter block are joined before byte_CRC, so a single
        // frame carries both; the result has state 5 and progress 0.
        list_byte.add(HexUtils.byte_CRC(HexUtils.mergeBytes(msg.getMsgEQ(),msgMsgEQFormulaParameters.getMsgMsgEQFormulaParameters())));
        return new Result_data(5,list_byte,0);
    }

    //查询下位机EQ
    public static Result_data EQQuery(){
        // Builds one query frame with the same genre_id as EQ and returns state 7;
        // ReceiveDataThread parses ten frequency/Q pairs only from a 0x05-group reply whose byte 4
        // is 0x2a.
        List<byte[]> list_byte = new ArrayList<>();
        MsgEQQuery msgEQQuery = new MsgEQQuery();
        msgEQQuery.genre_id = new byte[]{0x07,0x00,0x00,0x00};
        msgEQQuery.msgHeader.operations = HexUtils.adverse(msgEQQuery.msgHeader.operations);
        msgEQQuery.msgHeader.nGroupID = HexUtils.adverse(msgEQQuery.msgHeader.nGroupID);
        msgEQQuery.msgHeader.nMsgID = HexUtils.adverse(msgEQQuery.msgHeader.nMsgID);
        msgEQQuery.msgHeader.nSize = HexUtils.adverse(HexUtils.charTobyte(msgEQQuery.getMsgEQ().length + 2));
        list_byte.add(HexUtils.byte_CRC(msgEQQuery.getMsgEQ()));
        return new Result_data(7,list_byte,0);
    }
}
