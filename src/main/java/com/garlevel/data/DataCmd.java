/*
 * Builds command frames for a connected device, parses the frames it returns, and caches the
 * results in a DeviceInfo and a DataBattery. Outgoing frames pass through tx to the DataIF
 * callback, and parsed results reach the UI as numbered empty messages on the MainActivity
 * handler. onConnect sends First; its response gives the product model, which picks the queries to
 * send, ending with the device name. That name response ends the read, tells the callback and
 * starts a one-second polling timer. Set methods cache the new value at once, and the device's Set
 * response triggers a Get that rereads it.
 */
package com.garlevel.data;

import android.content.Context;
import android.util.Log;

import com.garlevel.MainActivity;
import com.garlevel.msg.MsgHandler;

import java.util.Locale;

//rx、tx、解析
// 输出事件通知，供应用层调用
public class DataCmd {
    /**
     * Labels the log line for unhandled commands.
     */
    String TAG = getClass().getSimpleName();
    MainActivity mContext;
    MsgHandler mHandler;
    DataIF mCallback;
    /**
     * Same value as Cmd.GetDevName; a response to this code ends the initial read in rxCmdParser.
     */
    final int CMD_ReadDoneFlag = 0x412C;
    /**
     * No before a connection, Begin while the initial queries are outstanding, End once the name
     * response is back; the polling timer keeps running only in End.
     */
    enum DataReadState{
        No,
        Begin,
        End
    }
    DataReadState mDataReadDone;

    /**
     * Off/on values used in Set payloads and in the cached DeviceInfo fields.
     */
    public class SubCmd{
        public static final int Disable = 0;
        public static final int Enable = 1;
    }

    /**
     * Unknown (-1) appears only as the reset value; device replies store whatever byte the device
     * sends.
     */
    public class SpatialAudio{
        public static final int Unknown = -1;
        public static final int Close = 0;
        public static final int Open = 1;
    }

    /**
     * StepsClear (2) goes out as a payload byte, but StepCounterEnable records it as Enable.
     */
    public class StepCounterSubCmd{
        public static final int Disable = 0;
        public static final int Enable = 1;
        public static final int StepsClear = 2;
    }

    /**
     * Compared against the model code read from the First response; each known code selects its
     * own query list in onKnownProductModelCode.
     */
    public class ProductModel{
        public static final int Unknown = 0;
        public static final int PearPro = 0x0202;
        public static final int OpenEarC1 = 0x2304;
        public static final int OpenEarA1T = 0x2305;
        public static final int OpenEarA1 = 0x2306;
    }


    /**
     * Values are filled from device responses and are also written directly by the Set methods
     * before the device confirms them.
     */
    public class DeviceInfo{
        public int ProductModelCode;
        public String DeviceName;
        public String FWVersion;
        // Spatial Audio
        public int SpatialAudioState;   //read from device
        public int SpatialAudioIsStart;  //read from device
        // Pedometer
        public int StepCounterEnable;
        public int Steps;
        // Trigger Control
        public int GestureCallControlEnable;
        public int GestureMusicControlEnable;
        public int GestureTriggerType;
        // Sedentary
        public int SedentaryEnable;
        public int SedentaryTriggerNeedReminder;
        /**
         * Seconds of sitting time, set from Sedentary responses and increased by one on each
         * polling tick.
         */
        public int SedentaryTime_s;
        // Falling
        public int FallingEnable;
        public int FallingTriggerType;
        /**
         * Decoded from a Falling response with one byte per character.
         */
        public String FallingPhoneNumber;
        // Knocking
        public int KnockingEnable;
        // Gaming Mode
        public int GamingModeEnable;

        /**
         * Runs through DataCmd.reset on every connect, so values from an earlier device do not
         * carry over.
         */
        public void reset() {
            ProductModelCode = ProductModel.Unknown;
            DeviceName = "";
            FWVersion = "0.0.0.0";
            // -1 marks a state that has not been read yet, since 0 and 1 are real states.
            SpatialAudioState = SpatialAudio.Unknown;
            SpatialAudioIsStart = SubCmd.Disable;
            StepCounterEnable = SubCmd.Disable;
            Steps = 0;
            GestureCallControlEnable = SubCmd.Disable;
            GestureMusicControlEnable = SubCmd.Disable;
            GestureTriggerType = SubCmd.Disable;
            SedentaryEnable = SubCmd.Disable;
            SedentaryTriggerNeedReminder = SubCmd.Disable;
            SedentaryTime_s = 0;
            FallingEnable = SubCmd.Disable;
            FallingTriggerType = SubCmd.Disable;
            FallingPhoneNumber = "";
            KnockingEnable = SubCmd.Disable;
            GamingModeEnable = SubCmd.Disable;
        }
    }
    public DeviceInfo mDevInfo;

    public DataBattery mDataBattery;

    /**
     * A response code is the request code with bit 0 set, for example GetBattery 0x4430 | 0x0001 =
     * 0x4431 and EBIC_SpatialAudio_Get 0x6000 | 0x0001 = 0x6001. Every code here fits in a
     * positive short, so the casts to OpCmd keep the values intact.
     */
    class Cmd {
        public static final int Response = 0x0001;
        public static final int First = 0x4000;
        public static final int GetBattery = 0x4430;
        public static final int GetDevName = 0x412C;
        public static final int SetDevName = 0x4134;

        /**
         * Each feature uses six codes: Get, Set and Changed on even values, each with its response
         * one higher, which is what toResponse relies on when it adds 1.
         */
        public static final int EBIC_SpatialAudio_Get = 0x6000;
        public static final int EBIC_SpatialAudio_Set = 0x6002;
        public static final int EBIC_SpatialAudio_Changed = 0x6004;
        public static final int EBIC_SpatialAudio_Get_Response = 0x6001;
        public static final int EBIC_SpatialAudio_Set_Response = 0x6003;
        public static final int EBIC_SpatialAudio_Changed_Response = 0x6005;

        public static final int EBIC_StepCounter_Get = 0x6006;
        public static final int EBIC_StepCounter_Set = 0x6008;
        public static final int EBIC_StepCounter_Changed = 0x600a;
        public static final int EBIC_StepCounter_Get_Response = 0x6007;
        public static final int EBIC_StepCounter_Set_Response = 0x6009;
        public static final int EBIC_StepCounter_Changed_Response = 0x600b;

        public static final int EBIC_Gesture_Get = 0x600c;
        public static final int EBIC_Gesture_Set = 0x600e;
        public static final int EBIC_Gesture_Changed = 0x6010;
        public static final int EBIC_Gesture_Get_Response = 0x600d;
        public static final int EBIC_Gesture_Set_Response = 0x600f;
        public static final int EBIC_Gesture_Changed_Response = 0x6011;

        public static final int EBIC_Sedentary_Get = 0x6012;
        public static final int EBIC_Sedentary_Set = 0x6014;
        public static final int EBIC_Sedentary_Changed = 0x6016;
        public static final int EBIC_Sedentary_Get_Response = 0x6013;
        public static final int EBIC_Sedentary_Set_Response = 0x6015;
        public static final int EBIC_Sedentary_Changed_Response = 0x6017;

        public static final int EBIC_Falling_Get = 0x6018;
        public static final int EBIC_Falling_Set = 0x601a;
        public static final int EBIC_Falling_Changed = 0x601c;
        public static final int EBIC_Falling_Get_Response = 0x6019;
        public static final int EBIC_Falling_Set_Response = 0x601b;
        public static final int EBIC_Falling_Changed_Response = 0x601d;

        public static final int EBIC_Knocking_Get = 0x601e;
        public static final int EBIC_Knocking_Set = 0x6020;
        public static final int EBIC_Knocking_Changed = 0x6022;
        public static final int EBIC_Knocking_Get_Response = 0x601f;
        public static final int EBIC_Knocking_Set_Response = 0x6021;
        public static final int EBIC_Knocking_Changed_Response = 0x6023;

        public static final int EBIC_GamingMode_Get = 0x602a;
        public static final int EBIC_GamingMode_Set = 0x602c;
        public static final int EBIC_GamingMode_Changed = 0x602e;
        public static final int EBIC_GamingMode_Get_Response = 0x602b;
        public static final int EBIC_GamingMode_Set_Response = 0x602d;
        public static final int EBIC_GamingMode_Changed_Response = 0x602f;

        public static final int EBIC_FWVersion_Get = 0x6024;
        public static final int EBIC_FWVersion_Set = 0x6026;
        public static final int EBIC_FWVersion_Changed = 0x6028;
        public static final int EBIC_FWVersion_Get_Response = 0x6025;
        public static final int EBIC_FWVersion_Set_Response = 0x6027;
        public static final int EBIC_FWVersion_Changed_Response = 0x6029;

        /**
         * The device sends these on its own; rxCmdParser acknowledges both with code + 1.
         */
        public static final int NotifyBatteryFromSlave = 0x0434;
        public static final int NotifyEarDetectionFromSlave = 0x047A;

    }

    public DataCmd(Context context, DataIF callback){
        // mContext and mHandler stay null unless the context is a MainActivity, yet the polling
        // timer, rxCmdParser and onConnect all post to mHandler.
        if(context instanceof MainActivity){
            mContext = (MainActivity)context;
            mHandler = mContext.mHandler;
        }

        mCallback = callback;
        mDevInfo = new DeviceInfo();
        // DataBattery gets the same MainActivity reference, which may be null.
        mDataBattery = new DataBattery(mContext);

        reset();
    }

    void reset(){
        // Used at construction and on every connect; it puts the read state back to No and resets
        // all cached values.
        mDataReadDone = DataReadState.No;

        mDevInfo.reset();
        mDataBattery.reset();
    }

    /**
     * Interval between polling ticks.
     */
    final int PollingTimer_ms = 1000;
    Runnable mPollingTimer = new Runnable() {
        @Override
        public void run() {
            // The tick reschedules itself only while the read state is End, so a reset or a new
            // connect ends the chain within one more run.
            if(mDataReadDone == DataReadState.End){
                // count sedentary seconds while spatial audio is not running
                if(mDevInfo.SpatialAudioIsStart == SpatialAudio.Close && mDevInfo.SedentaryEnable == SubCmd.Enable) {
                    mDevInfo.SedentaryTime_s++;
                    mHandler.sendEmptyMessage(12);
                }
                mHandler.postDelayed(mPollingTimer, PollingTimer_ms);
            }
        }
    };

    void tx(DataFrame df){
        // Frames with opcode 0 are dropped, and nothing is sent if no callback was supplied.
        if(0 != df.OpCmd){
            if(mCallback != null){
                mCallback.onFrameTx(df);
            }
        }
    }


    void txCmd(int cmd) {
        DataFrame df = new DataFrame();

        // First carries the two bytes 0 and 2; every other supported command goes out with Data
        // left null, and any unlisted code returns without sending.
        switch (cmd){
            case Cmd.First:
                df.OpCmd = (short) Cmd.First;
                df.Data = new byte[2];
                df.Data[0] = 0;
                df.Data[1] = 2;
                break;
            case Cmd.GetDevName:
                df.OpCmd = (short) Cmd.GetDevName;
                break;
            case Cmd.GetBattery:
                df.OpCmd = (short) Cmd.GetBattery;
                break;
            case Cmd.EBIC_SpatialAudio_Get:
            case Cmd.EBIC_StepCounter_Get:
            case Cmd.EBIC_Gesture_Get:
            case Cmd.EBIC_Sedentary_Get:
            case Cmd.EBIC_Falling_Get:
            case Cmd.EBIC_Knocking_Get:
            case Cmd.EBIC_GamingMode_Get:
            case Cmd.EBIC_FWVersion_Get:
                df.OpCmd = (short) cmd;
                break;

            default:
                return;
        }
        tx(df);
    }

    /**
     parameter:
     SpatialAudio.Open(1) : Open
     SpatialAudio.Close(0) : Close
     **/
    public void txCmdEBIC_SpatialAudio_Set(int state) {
        // The low 8 bits of state become the payload, and SpatialAudioState changes at once; the
        // Set response then triggers a Get that overwrites it with the device's value.
        DataFrame df = new DataFrame();
        df.OpCmd = (short) Cmd.EBIC_SpatialAudio_Set;
        df.Data = new byte[1];
        df.Data[0] = (byte)state;

        tx(df);
        mDevInfo.SpatialAudioState = state;
    }


    /**
     parameter:
     name: new device name
     **/
    public void txCmdSetDeviceName(String name) {
        // Null or empty names are ignored; other names are sent in the platform default encoding
        // with no terminator, and the Set response triggers a GetDevName that rereads the name.
        if(name == null || name.isEmpty()){
            return;
        }

        DataFrame df = new DataFrame();
        df.OpCmd = (short) Cmd.SetDevName;
        df.Data = name.getBytes();

        tx(df);

        mDevInfo.DeviceName = name;
    }


    /**
     parameter:
     StepCounterSubCmd.Enable(1) : Open
     StepCounterSubCmd.Disable(0) : Close
     StepCounterSubCmd.StepsClear(2) : clear steps
     **/
    public void txCmdEBIC_StepCounter_Set(int enable) {

        DataFrame df = new DataFrame();
        df.OpCmd = (short) Cmd.EBIC_StepCounter_Set;
        df.Data = new byte[1];
        df.Data[0] = (byte)enable;

        tx(df);

        // Any non-zero value is stored as Enable, so StepsClear (2) goes out as 2 but leaves
        // StepCounterEnable at 1.
        mDevInfo.StepCounterEnable = (enable == SubCmd.Disable)? SubCmd.Disable: SubCmd.Enable;
    }


    /**
     parameter:
     callControl  : 1:enable  0:disable
     musicControl  : 1:enable  0:disable
     **/
    public void txCmdEBIC_Gesture_Set(int callControl, int musicControl) {

        DataFrame df = new DataFrame();
        df.OpCmd = (short) Cmd.EBIC_Gesture_Set;
        df.Data = new byte[1];
        // Bit 0 carries call control and bit 1 music control: call 1 and music 0 give 0x01, while
        // both at 1 give 0x03. The arguments are cached as they were passed in.
        df.Data[0] = (byte)(((callControl & 0x01) << 0) | ((musicControl & 0x01) << 1));

        tx(df);

        mDevInfo.GestureCallControlEnable = callControl;
        mDevInfo.GestureMusicControlEnable = musicControl;
    }


    /**
     parameter:
     enable  : 1:enable  0:disable
     **/
    public void txCmdEBIC_Sedentary_Set(int enable) {

        DataFrame df = new DataFrame();
        df.OpCmd = (short) Cmd.EBIC_Sedentary_Set;
        df.Data = new byte[1];
        df.Data[0] = (byte)enable;

        tx(df);

        // Stored as 0 or 1, whatever non-zero byte was sent.
        mDevInfo.SedentaryEnable = (enable == SubCmd.Disable)? SubCmd.Disable: SubCmd.Enable;
    }


    /**
     parameter:
     enable  : 1:enable  0:disable
     callnumberString : string <= 31 byte
     **/
    public void txCmdEBIC_Falling_Set(int enable, String callnumberString) {

        DataFrame df = new DataFrame();
        df.OpCmd = (short) Cmd.EBIC_Falling_Set;
        // The payload is an enable byte, up to 31 bytes of number, then a zero, 33 bytes in all;
        // unused bytes stay zero from the array initialisation.
        df.Data = new byte[32 + 1];
        df.Data[0] = (byte)enable;

        byte[] callnumber = callnumberString.getBytes();
        int offset = 1;
        int index = 0;
        // Copying stops after 31 bytes, at the end of the string or at the first zero byte; for
        // "12345" Data[1..5] hold the digits and Data[6] is the terminator.
        for(index = 0; (index < 31) && (index < callnumber.length)
                && (callnumber != null) && (callnumber[index] != 0); index++){
            df.Data[offset++] = callnumber[index];
        }
        df.Data[offset] = 0;

        tx(df);

        mDevInfo.FallingEnable = (enable == SubCmd.Disable)? SubCmd.Disable: SubCmd.Enable;
    }


    /**
     parameter:
     enable  : 1:enable  0:disable
     **/
    public void txCmdEBIC_Knocking_Set(int enable) {

        DataFrame df = new DataFrame();
        df.OpCmd = (short) Cmd.EBIC_Knocking_Set;
        df.Data = new byte[1];
        df.Data[0] = (byte)enable;

        tx(df);

        // Cached exactly as passed, without the 0/1 mapping that the Sedentary setter applies.
        mDevInfo.KnockingEnable = enable;
    }


    /**
     parameter:
     enable  : 1:enable  0:disable
     **/
    public void txCmdEBIC_GamingMode_Set(int enable) {

        DataFrame df = new DataFrame();
        df.OpCmd = (short) Cmd.EBIC_GamingMode_Set;
        df.Data = new byte[1];
        df.Data[0] = (byte)enable;

        tx(df);

        // Also cached exactly as passed.
        mDevInfo.GamingModeEnable = enable;
    }


    //////////////////////////////Rx parser  //////////////////////////////////
    void toResponse(DataFrame df, int cmd){
        // The acknowledgement reuses the incoming SeqNo, has no payload and uses opcode cmd + 1,
        // for example 0x0434 becomes 0x0435 and 0x6004 becomes 0x6005.
        DataFrame dfRespose = new DataFrame();
        dfRespose.toResponse = true;
        dfRespose.SeqNo = df.SeqNo;
        dfRespose.OpCmd = (short)(cmd+1);
        tx(dfRespose);
    }

    void onKnownProductModelCode(){
        // Each listed model gets its own queries, sent one after another in this order, and each
        // list ends with GetDevName because that response marks the end of the initial read.
        // Unknown or unlisted models get nothing, so the read stays in Begin.
        switch (mDevInfo.ProductModelCode){
            case ProductModel.PearPro:
                txCmd(Cmd.GetBattery);
                txCmd(Cmd.GetDevName);
                break;
            case ProductModel.OpenEarA1T:
                txCmd(Cmd.GetBattery);
                txCmd(Cmd.EBIC_FWVersion_Get);
                txCmd(Cmd.EBIC_GamingMode_Get);
                txCmd(Cmd.EBIC_SpatialAudio_Get);
                txCmd(Cmd.EBIC_StepCounter_Get);
                txCmd(Cmd.EBIC_Gesture_Get);
                txCmd(Cmd.EBIC_Sedentary_Get);
                txCmd(Cmd.EBIC_Falling_Get);
                txCmd(Cmd.EBIC_Knocking_Get);
                txCmd(Cmd.GetDevName);
                break;
            case ProductModel.OpenEarC1:
                txCmd(Cmd.GetBattery);
                txCmd(Cmd.EBIC_FWVersion_Get);
                txCmd(Cmd.EBIC_GamingMode_Get);
                txCmd(Cmd.EBIC_SpatialAudio_Get);
                txCmd(Cmd.EBIC_StepCounter_Get);
                txCmd(Cmd.EBIC_Gesture_Get);
                txCmd(Cmd.EBIC_Sedentary_Get);
                txCmd(Cmd.EBIC_Falling_Get);
                txCmd(Cmd.GetDevName);
                break;
            case ProductModel.OpenEarA1:
                txCmd(Cmd.GetBattery);
                txCmd(Cmd.EBIC_FWVersion_Get);
                txCmd(Cmd.EBIC_GamingMode_Get);
                txCmd(Cmd.EBIC_Knocking_Get);
                txCmd(Cmd.GetDevName);
                break;
            case ProductModel.Unknown:
            default:
                break;
        }
    }

    public void rxCmdParser(DataFrame df) {

        // Each notify or Changed case acknowledges the frame and then falls through into the
        // matching response case, so both paths parse the same payload layout.
        switch (df.OpCmd) {
            case Cmd.NotifyBatteryFromSlave:
                toResponse(df, Cmd.NotifyBatteryFromSlave);
            case Cmd.Response | Cmd.GetBattery: //0x0001|Cmd.GetBattery
                // Message 9 is sent only when the whole battery frame parsed.
                if(mDataBattery.parser(df)){
                    mHandler.sendEmptyMessage(9);
                }
                break;

            case Cmd.NotifyEarDetectionFromSlave:
                toResponse(df, Cmd.NotifyEarDetectionFromSlave);
                break;
            case Cmd.Response | Cmd.First:      //0x0001|Cmd.First
                if (df.Data != null && df.Data.length >= 3) {
                    // The model code comes from bytes 1 and 2 through DataUtils.byteToShort; byte
                    // 0 is skipped.
                    mDevInfo.ProductModelCode = DataUtils.byteToShort(df.Data, 1);
                    onKnownProductModelCode();
                }
                break;
            case Cmd.Response | Cmd.GetDevName:
                if (df.Data != null) {
                    mDevInfo.DeviceName = "";
                    // Byte 0 is skipped, and the remaining bytes become the name in the default
                    // charset before message 14 is sent.
                    byte[] name = new byte[df.Data.length - 1];
                    for (int i = 1; i < df.Data.length; i++) {
                        name[i - 1] = df.Data[i];
                    }
                    mDevInfo.DeviceName = new String(name);
                    mHandler.sendEmptyMessage(14);
                }
                break;
            case Cmd.Response | Cmd.SetDevName:
                // After a rename, the name is read back from the device.
                txCmd(Cmd.GetDevName);
                break;

            case Cmd.EBIC_SpatialAudio_Changed:
                toResponse(df, Cmd.EBIC_SpatialAudio_Changed);
            case Cmd.Response | Cmd.EBIC_SpatialAudio_Get:
                if (df.Data != null && df.Data.length >= 2) {
                    // Raw signed bytes are stored as they arrive, and then message 15 is sent.
                    mDevInfo.SpatialAudioState = df.Data[0];
                    mDevInfo.SpatialAudioIsStart= df.Data[1];
                    mHandler.sendEmptyMessage(15);
                }
                break;
            case Cmd.Response | Cmd.EBIC_SpatialAudio_Set:
                txCmd(Cmd.EBIC_SpatialAudio_Get);
                break;

            case Cmd.EBIC_StepCounter_Changed:
                toResponse(df, Cmd.EBIC_StepCounter_Changed);
            case Cmd.Response | Cmd.EBIC_StepCounter_Get:
                if (df.Data != null && df.Data.length >= 5) {
                    mDevInfo.StepCounterEnable = df.Data[0];
                    // Steps are taken from index 1 onward through DataUtils.byteToInt, and then
                    // message 10 is sent.
                    mDevInfo.Steps = DataUtils.byteToInt(df.Data, 1);
                    mHandler.sendEmptyMessage(10);
                }
                break;
            case Cmd.Response | Cmd.EBIC_StepCounter_Set:
                txCmd(Cmd.EBIC_StepCounter_Get);
                break;

            case Cmd.EBIC_Gesture_Changed:
                toResponse(df, Cmd.EBIC_Gesture_Changed);
            case Cmd.Response | Cmd.EBIC_Gesture_Get:
                if (df.Data != null && df.Data.length >= 2) {
                    // Uses the same bit layout as txCmdEBIC_Gesture_Set: Data[0] = 0x02 gives call
                    // 0 and music 1.
                    mDevInfo.GestureCallControlEnable = (df.Data[0] >> 0) & 0x01;
                    mDevInfo.GestureMusicControlEnable = (df.Data[0] >> 1) & 0x01;
                    mDevInfo.GestureTriggerType = df.Data[1];
                    mHandler.sendEmptyMessage(11);
                }
                break;
            case Cmd.Response | Cmd.EBIC_Gesture_Set:
                txCmd(Cmd.EBIC_Gesture_Get);
                break;

            case Cmd.EBIC_Sedentary_Changed:
                toResponse(df, Cmd.EBIC_Sedentary_Changed);
            case Cmd.Response | Cmd.EBIC_Sedentary_Get:
                if (df.Data != null && df.Data.length >= 6) {
                    mDevInfo.SedentaryEnable = df.Data[0];
                    mDevInfo.SedentaryTriggerNeedReminder = df.Data[1];
                    // The time is read from index 2 onward and replaces the count that the polling
                    // timer has been raising.
                    mDevInfo.SedentaryTime_s = DataUtils.byteToInt(df.Data, 2);
                    mHandler.sendEmptyMessage(12);
                }
                break;
            case Cmd.Response | Cmd.EBIC_Sedentary_Set:
                txCmd(Cmd.EBIC_Sedentary_Get);
                break;

            case Cmd.EBIC_Falling_Changed:
                toResponse(df, Cmd.EBIC_Falling_Changed);
            case Cmd.Response | Cmd.EBIC_Falling_Get:
                // Needs at least 34 bytes; the number starts at Data[2] and runs to the first zero
                // or the end, with each byte taken as one unsigned character.
                if (df.Data != null && df.Data.length >= 33 + 1) {
                    mDevInfo.FallingEnable = df.Data[0];
                    mDevInfo.FallingTriggerType = df.Data[1];
                    mDevInfo.FallingPhoneNumber = "";
                    for (int i = 2; (i < df.Data.length) && (df.Data[i] != 0); i++) {
                        String str = String.format(Locale.US, "%c", df.Data[i] & 0xFF);
                        mDevInfo.FallingPhoneNumber += str;
                    }
                    mHandler.sendEmptyMessage(13);
                }
                break;
            case Cmd.Response | Cmd.EBIC_Falling_Set:
                txCmd(Cmd.EBIC_Falling_Get);
                break;

            case Cmd.EBIC_Knocking_Changed:
                toResponse(df, Cmd.EBIC_Knocking_Changed);
            case Cmd.Response | Cmd.EBIC_Knocking_Get:
                if (df.Data != null && df.Data.length >= 1) {
                    mDevInfo.KnockingEnable = df.Data[0];
                    // Message 16 tells the UI the knocking state changed.
                    mHandler.sendEmptyMessage(16);
                }
                break;
            case Cmd.Response | Cmd.EBIC_Knocking_Set:
                txCmd(Cmd.EBIC_Knocking_Get);
                break;

            case Cmd.EBIC_GamingMode_Changed:
                toResponse(df, Cmd.EBIC_GamingMode_Changed);
            case Cmd.Response | Cmd.EBIC_GamingMode_Get:
                if (df.Data != null && df.Data.length >= 1) {
                    mDevInfo.GamingModeEnable = df.Data[0];
                    // Message 17 tells the UI the gaming-mode state changed.
                    mHandler.sendEmptyMessage(17);
                }
                break;
            case Cmd.Response | Cmd.EBIC_GamingMode_Set:
                txCmd(Cmd.EBIC_GamingMode_Get);
                break;

            case Cmd.Response | Cmd.EBIC_FWVersion_Get:
                if (df.Data != null && df.Data.length >= 5) {
                    String FWVersion = "";
                    for (int i = 1; i < 5; i++) {
                        FWVersion += String.format("%d", (df.Data[i] & 0xFF));
                        if (i < 4) {
                            FWVersion += ".";
                        }
                    }
                    mDevInfo.FWVersion = FWVersion;
                }
                break;
            default:
                // Anything not matched above is only logged, in hex and in decimal.
                Log.i(TAG,String.format(Locale.US, "Rx not care command: 0x%04x(%d)", df.OpCmd, df.OpCmd));
                break;
        }

        // the device name response is the last one of the initial read
        if(mDataReadDone == DataReadState.Begin){
            // This check runs after the switch, so the name response is already parsed and message
            // 14 posted before onDataReadDone runs and the polling timer starts.
            if(df.OpCmd == (Cmd.Response | CMD_ReadDoneFlag)){
                mDataReadDone = DataReadState.End;
                if(mCallback != null){
                    mCallback.onDataReadDone();
                }
                mHandler.postDelayed(mPollingTimer, PollingTimer_ms);
            }
        }
    }


    public void onConnect() {
        // reset clears state from an earlier connection, and Begin marks the read as started.
        // Removing callbacks drops any timer left from an earlier connection before First starts
        // the new read.
        reset();
        mDataReadDone = DataReadState.Begin;


        mHandler.removeCallbacks(mPollingTimer);

        txCmd(Cmd.First);
    }
}
