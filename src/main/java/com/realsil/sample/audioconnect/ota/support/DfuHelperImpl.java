package com.realsil.sample.audioconnect.ota.support;

import android.content.Context;

import androidx.annotation.StringRes;

import com.realsil.sample.audioconnect.ota.R;
import com.realsil.sdk.dfu.DfuConstants;
import com.realsil.sdk.dfu.utils.DfuAdapter;

/**
 * Texts for the DFU codes: process states, errors (type 0 connection, else the update), image
 * check statuses and DfuException numbers.
 */
public final class DfuHelperImpl {

    private DfuHelperImpl() {
    }

    @StringRes
    public static int getStateResId(int processState) {
        switch (processState) {
            case DfuConstants.PROCESS_STATE_COMPLETED:
                return R.string.rtk_dfu_state_completed;
            case 515:
            case 516:
            case 519:
            case 520:
                return R.string.rtk_dfu_state_wait_device;
            case DfuConstants.PROCESS_STATE_SENDING:
                return R.string.rtk_dfu_state_sending;
            case DfuConstants.PROCESS_STATE_WAIT_ACTIVE:
                return R.string.rtk_dfu_state_wait_active;
            case 257:
                return R.string.rtk_dfu_state_init;
            default:
                return R.string.rtk_dfu_state_unknown;
        }
    }

    public static String parseError(Context context, int type, int code) {
        return type == DfuConstants.ERROR_TYPE_CONNECTION ? parseConnectionErrorCode(context, code) : parseErrorCode(context, code);
    }

    public static String parseConnectionErrorCode(Context context, int code) {
        return context.getString(R.string.rtk_dfu_error_connection, code);
    }

    public static String parseErrorCode(Context context, int code) {
        switch (code) {
            case DfuConstants.ERROR_FILE_NOT_FOUND:
                return context.getString(R.string.rtk_dfu_error_file_not_found);
            case DfuConstants.ERROR_FILE_INVALID:
                return context.getString(R.string.rtk_dfu_error_file_invalid);
            case DfuAdapter.ERROR_NOT_CONNECTED:
                return context.getString(R.string.rtk_dfu_error_not_connected);
            case DfuAdapter.ERROR_ABORTED:
                return context.getString(R.string.rtk_dfu_error_aborted);
            case DfuConstants.BIN_STATUS_IC_TYPE_MISMATCH:
            case DfuConstants.BIN_STATUS_VERSION_NOT_NEWER:
                return parseBinInfoError(context, code);
            default:
                return context.getString(R.string.rtk_dfu_error_unknown, code);
        }
    }

    public static String parseBinInfoError(Context context, int status) {
        switch (status) {
            case DfuConstants.BIN_STATUS_OK:
                return context.getString(R.string.rtk_dfu_file_status_ok);
            case DfuConstants.BIN_STATUS_IC_TYPE_MISMATCH:
                return context.getString(R.string.rtk_dfu_error_ic_type);
            case DfuConstants.BIN_STATUS_VERSION_NOT_NEWER:
                return context.getString(R.string.rtk_dfu_error_version);
            default:
                return context.getString(R.string.rtk_dfu_error_unknown, status);
        }
    }
}
