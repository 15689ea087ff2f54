/*
 * Chooses which runtime permissions to check by SDK level, classifies Bluetooth readiness as a
 * BTAttr, and asks for missing permissions through AndroidX result launchers. The permission
 * result goes to the BTIF sink. A denial first brings up a dialog that leads to the app's system
 * settings page. The launchers are registered in the constructor, so by the AndroidX result-API
 * rules the object must be built before its activity is started.
 */
package com.garlevel.bt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garlevel.MainActivity;
import com.garlevel.R;
import com.garlevel.msg.MsgHandler;

import java.util.Map;

public class BTPermission {
    String TAG = getClass().getSimpleName();
    MainActivity mContext;
    MsgHandler mHandler;
    BTIF mCallback;
    BluetoothAdapter mBTAdapter;
    ActivityResultLauncher mBTEnable;
    ActivityResultLauncher mPermissions;
    /**
     * Set by init from the SDK-specific arrays below. At each SDK level the check list and the
     * request list hold the same entries.
     */
    String[] mCheckPermissionList;
    String[] mRequestPermissionList;
    String[] mCheckPermissionList_SDK30 = {
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
    };
    String[] mRequestPermissionList_SDK30 = {
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
    };
    String[] mCheckPermissionList_SDK31 = {
        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
    };
    String[] mRequestPermissionList_SDK31 = {
        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * getBTAttribute returns these by priority, checking support first, then permission, then
     * whether the adapter is enabled.
     */
    public enum BTAttr { NotSupport, NoPermission, Disabled, Normal }
    public BTPermission(Context context, BTIF sink) {
        if (context instanceof MainActivity) {
            mContext = (MainActivity) context;
            mHandler = mContext.mHandler;
        }
        mCallback = sink;
        init();
    }
    @Override
    public void finalize() {
        mBTEnable.unregister();
        mPermissions.unregister();
    }
    void init() {
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        mBTEnable = mContext.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BTEnableResultCallback());
        mPermissions = mContext.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback());
        // Below SDK 31 only location permissions are needed. From 31 on, BLUETOOTH_CONNECT and
        // BLUETOOTH_SCAN are added.
        if (Build.VERSION.SDK_INT < 31) {
            mCheckPermissionList = mCheckPermissionList_SDK30;
            mRequestPermissionList = mRequestPermissionList_SDK30;
        } else {
            mCheckPermissionList = mCheckPermissionList_SDK31;
            mRequestPermissionList = mRequestPermissionList_SDK31;
        }
    }
    /**
     * The enable prompt's outcome is only logged. Scanning resumes through BTDiscover's STATE_ON
     * broadcast handling, not from here.
     */
    class BTEnableResultCallback implements ActivityResultCallback<ActivityResult> {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Log.d(TAG, "Activity result ok");
            } else {
                Log.d(TAG, "Activity result cancel");
            }
        }
    }
    class PermissionResultCallback implements ActivityResultCallback<Map<String, Boolean>> {
        @Override
        public void onActivityResult(Map<String, Boolean> result) {
            // pass is the AND of all grant values and the loop stops at the first denial. An empty
            // result map leaves pass true.
            boolean pass = true;
            for (Map.Entry<String, Boolean> set : result.entrySet()) {
                String key = set.getKey();
                Boolean value = set.getValue();
                Log.d(TAG, String.format("Activity result, key: %s, value: %b", key, value));
                pass = pass && value;
                if (value == false) {
                    break;
                }
            }
            onRequestPermissionResult(pass);
        }
    }
    /**
     * A denial shows the settings dialog first. The sink is told the result in every case.
     */
    void onRequestPermissionResult(boolean result) {
        if (!result) {
            onPermissionDenied();
        }
        if (mCallback != null) {
            mCallback.onRequestPermissionResult(result);
        }
    }
    /**
     * The positive button opens this package's application details page as a new task that stays
     * out of the history and recents lists.
     */
    void showDialogGoSysSetting() {
        new AlertDialog.Builder(mContext)
            .setTitle(R.string.txt_note)
            .setMessage(R.string.txt_note_permission)
            .setNegativeButton(R.string.btn_note_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .setPositiveButton(R.string.btn_note_go_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    mContext.startActivity(intent);
                }
            })
            .create()
            .show();
    }
    /**
     * Returns true only when no listed permission should show a rationale. The first entry seeds
     * result and later entries are ANDed in. For example, false then true for rationale gives
     * neverAsk true, then false, so the result is false. Below SDK 23 it returns false.
     */
    boolean checkIsNeverAskPermissions() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < mCheckPermissionList.length; i++) {
                boolean neverAsk = !ActivityCompat.shouldShowRequestPermissionRationale(mContext, mCheckPermissionList[i]);
                if (neverAsk) {
                    Log.d(TAG, String.format("\"%s\" never ask, %b", mCheckPermissionList[i], neverAsk));
                }
                result = (i == 0) ? neverAsk : (result && neverAsk);
            }
        }
        return result;
    }
    void onPermissionDenied() {
        // This check only affects the log; the dialog is shown either way.
        if (checkIsNeverAskPermissions()) {
            Log.d(TAG, String.format("Permissions All is Never Ask"));
        }
        showDialogGoSysSetting();
    }
    /**
     * Returns true at the first permission that is not granted. Below SDK 23 it always returns
     * false.
     */
    boolean checkIsNoPermissions() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < mCheckPermissionList.length; i++) {
                if (ContextCompat.checkSelfPermission(mContext, mCheckPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                    result = true;
                    Log.d(TAG, String.format("\"%s\" Not Granted", mCheckPermissionList[i]));
                    break;
                } else {
                    Log.d(TAG, String.format("\"%s\" is Granted", mCheckPermissionList[i]));
                }
            }
        }
        return result;
    }
    /**
     * Launches only when something is missing. The answer arrives in PermissionResultCallback.
     */
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT >= 23 && checkIsNoPermissions()) {
            mPermissions.launch(mRequestPermissionList);
        }
    }
    /**
     * Shows the system prompt to turn Bluetooth on. Its outcome goes to BTEnableResultCallback.
     */
    public void BTEnable() {
        try {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mBTEnable.launch(enableIntent);
        } catch (SecurityException ignore) {}
    }
    /**
     * Because of the check order, a device without permission whose adapter is also off reports
     * NoPermission, not Disabled.
     */
    public BTAttr getBTAttribute() {
        if (mBTAdapter == null || (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))) {
            return BTAttr.NotSupport;
        }
        if (checkIsNoPermissions()) {
            return BTAttr.NoPermission;
        }
        if (!mBTAdapter.isEnabled()) {
            return BTAttr.Disabled;
        }
        return BTAttr.Normal;
    }
}
