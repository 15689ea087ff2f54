/*
 * Decodes battery and ear-location frames into public byte fields for the left bud, the right bud
 * and the charging case. parser accepts only a GetBattery response or a battery notification. It
 * checks the frame length, then checks the three record tags one after another, overwriting the
 * fields as it goes. reset restores the defaults used before any frame has arrived.
 */
package com.garlevel.data;

import android.content.Context;

import com.garlevel.MainActivity;
import com.garlevel.msg.MsgHandler;

public class DataBattery {

    String TAG = getClass().getSimpleName();

    public byte PrecentBudLeft;
    public byte ChargingBudLeft;
    public byte PrecentBudRight;
    public byte ChargingBudRight;
    public byte PrecentCase;
    public byte ChargingCase;

    public byte BudLocationAll;
    public byte BudLocationLeft;
    public byte BudLocationRight;

    /**
     * Location and charging fields use separate codes that share values: 1 means in the air for a
     * location field but charging for a charging field, and 2 means in the case or not charging.
     */
    public static final byte FlagInCase = 2;
    public static final byte FlagCharging = 1;
    public static final byte FlagInAir = 1;
    public static final byte FlagNotCharge = 2;


    /**
     * Each 5-byte record starts with one of these tags, and parser rejects the frame when a record
     * starts with any other byte.
     */
    final byte TagBudLeft = 0x04;
    final byte TagBudRight= 0x02;

    final byte TagCase = 0x08;

    final int BatteryInfoLenResponse = 1;
    final int BatteryInfoLenBudLeft = 5;
    final int BatteryInfoLenBudRight = 5;
    final int BatteryInfoLenCase = 5;
    final int BatteryInfoLenFlag = 5;
    /**
     * Offsets inside one 5-byte record; in the final location record byte 3 is the left bud and
     * byte 4 the right, so OffsetLocationLeft has the same value as OffsetCharging.
     */
    final byte OffsetFlag = 0;
    final byte OffsetPrecent = OffsetFlag + 2;
    final byte OffsetCharging = OffsetFlag + 3;
    final byte OffsetLocationLeft = OffsetFlag + 3;
    final byte OffsetLocationRight = OffsetFlag + 4;

    MainActivity mContext;
    MsgHandler mHandler;

    public void reset(){

        // Defaults are full charge, not charging and both buds in the air; BudLocationAll is not
        // set here and keeps its last parsed value.
        PrecentBudLeft = (byte)100;
        ChargingBudLeft = FlagNotCharge;
        PrecentBudRight = (byte)100;
        ChargingBudRight = FlagNotCharge;
        PrecentCase = (byte)100;
        ChargingCase = FlagNotCharge;
        BudLocationLeft = FlagInAir;
        BudLocationRight = FlagInAir;

    }

    public DataBattery(Context context){

        // mContext and mHandler stay null unless the context is a MainActivity.
        if(context instanceof MainActivity){
            mContext = (MainActivity)context;
            mHandler = mContext.mHandler;
        }
        reset();
    }


    public boolean parser(DataFrame df){
        boolean parserResult = false;
        if (df == null || df.Data == null){
            return parserResult;
        }

        int BatteryInfoLen = 0;
        int OffsetHead = 0;
        switch (df.OpCmd){
            // 0x0001 | 0x4430 = 0x4431; this frame needs 1 + 5 + 5 + 5 + 5 = 21 bytes.
            case DataCmd.Cmd.Response | DataCmd.Cmd.GetBattery:
                // a GetBattery response starts with one extra byte before the records
                BatteryInfoLen = BatteryInfoLenResponse + BatteryInfoLenBudLeft + BatteryInfoLenBudRight+ BatteryInfoLenCase + BatteryInfoLenFlag;
                OffsetHead = BatteryInfoLenResponse;
                break;
            case DataCmd.Cmd.NotifyBatteryFromSlave:
                // The notification has no leading byte, so 20 bytes are enough and the records
                // start at index 0.
                BatteryInfoLen = BatteryInfoLenBudLeft + BatteryInfoLenBudRight+ BatteryInfoLenCase + BatteryInfoLenFlag;
                break;
            default:
                return false;
        }
        // Short frames are rejected before any field changes; longer frames are accepted and their
        // extra bytes ignored.
        if(df.Data.length < BatteryInfoLen) {
            return parserResult;
        }

        // each record: tag at offset 0, percent at offset 2, charging state at offset 3
        OffsetHead += OffsetFlag;
        // left bud
        if(df.Data[OffsetHead + 0] != TagBudLeft){  //Left
            return parserResult;
        }
        // For a GetBattery response the tag is Data[1], the percent Data[3] and the charging state
        // Data[4].
        PrecentBudLeft = df.Data[OffsetHead + OffsetPrecent];
        ChargingBudLeft = df.Data[OffsetHead + OffsetCharging];
        // right bud
        OffsetHead += BatteryInfoLenBudLeft;
        // When a later tag does not match, parser returns false, but the values already written
        // for earlier records stay in place.
        if(df.Data[OffsetHead + 0] != TagBudRight){
            return parserResult;
        }
        PrecentBudRight = df.Data[OffsetHead + OffsetPrecent];
        ChargingBudRight = df.Data[OffsetHead + OffsetCharging];

        // case
        OffsetHead += BatteryInfoLenBudRight;
        if(df.Data[OffsetHead + 0] != TagCase){
            return parserResult;
        }
        PrecentCase = df.Data[OffsetHead + OffsetPrecent];
        ChargingCase = df.Data[OffsetHead + OffsetCharging];
        OffsetHead += BatteryInfoLenCase;
        // The location record follows the case record: for a response BudLocationAll is Data[16],
        // left Data[19] and right Data[20], the last index that the length check guarantees.
        BudLocationAll = df.Data[OffsetHead + 0];
        BudLocationLeft = df.Data[OffsetHead + OffsetLocationLeft];
        BudLocationRight = df.Data[OffsetHead + OffsetLocationRight];

        // Reached only when all three tags matched.
        parserResult = true;
        return parserResult;
    }


}
