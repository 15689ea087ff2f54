// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.dfu;

public class DfuConstants {
    /** BinInfo.status values. */
    public static final int BIN_STATUS_OK = 4096;
    public static final int BIN_STATUS_IC_TYPE_MISMATCH = 4097;
    public static final int BIN_STATUS_VERSION_NOT_NEWER = 4098;
    /** DfuException error numbers. */
    public static final int ERROR_FILE_NOT_FOUND = 4112;
    public static final int ERROR_FILE_INVALID = 4113;
    /** onError types: 0 connection, 1 the update itself. */
    public static final int ERROR_TYPE_CONNECTION = 0;
    public static final int ERROR_TYPE_OTA = 1;
    /** DfuHelperCallback.onStateChanged values. */
    public static final int STATE_INIT_OK = 258;
    public static final int STATE_PREPARED = 527;
    public static final int STATE_DISCONNECTED = 4097;
    /** onProcessStateChanged values. */
    public static final int PROCESS_STATE_COMPLETED = 258;
    public static final int PROCESS_STATE_SENDING = 521;
    public static final int PROCESS_STATE_WAIT_ACTIVE = 523;

    public static String parseAppBankInfo(int bank) { return bankText(bank); }

    public static String parsePatchBankInfo(int bank) { return bankText(bank); }

    private static String bankText(int bank) {
        switch (bank) {
            case 0: return "Bank 0";
            case 1: return "Bank 1";
            default: return "Single bank";
        }
    }
}
