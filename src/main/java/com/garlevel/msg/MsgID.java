/*
 * Integer codes carried in Message.what and matched by MsgIF listeners; Bluetooth state,
 * connection results, user action outcomes and device data changes each have a distinct value from
 * 0 to 17.
 */
package com.garlevel.msg;

public interface MsgID {
    int BT_StateChanged=0,
        BT_DeviceListChanged = 1,
        BT_CloseToDeviceForFirstParied = 2,
        BT_RequestToPareMode = 3,
        Action_Canceled = 4,
        Action_Timeout = 5,
        BT_DataConnected = 6,
        BT_DataDisconnected = 7,
        BT_DataConnError = 8,
        DataBattery_Changed = 9,
        DataSteps_Changed = 10,
        DataGesture_Changed = 11,
        DataSedentaryTime_Changed = 12,
        DataFalling_Changed = 13,
        DataDevName_Changed = 14,
        DataSpatialAudio_Changed = 15,
        DataKnocking_Changed = 16,
        DataGamingMode_Changed = 17;



}
