/*
 * Checks and requests the Android runtime permissions the main screen needs, choosing each
 * permission list by whether the device runs Android 12 (VERSION_CODES.S) or later.
 * lacksPermissions tests a Bluetooth-and-location set through ContextCompat. initPermission
 * requests a matching small set, while grantPermission requests a broader set that adds storage,
 * audio, phone, network, foreground-service and battery-optimization permissions. Both request
 * methods hand their array to a fresh CheckPermission built on the given Context and only log the
 * lists it reports back. No state is kept between calls.
 */
package com.telrotra.contro.gearphone.module.main.p;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.syvovan.saas.common.utils.LogUtil;
import com.telrotra.contro.gearphone.base.mvp.BasePresenter;
import com.telrotra.contro.gearphone.base.mvp.IBaseView;
import com.telrotra.contro.gearphone.utils.CheckPermission;

import java.util.List;

/**
 * The type parameter ties this presenter to IMainView, so the view it works with must implement
 * that contract.
 */
public class MainPresenter extends BasePresenter<MainPresenter.IMainView> {

    private String TAG = MainPresenter.class.getSimpleName();

    /**
     * View contract on top of IBaseView; the presenter code shown here never calls bleConnect
     * itself.
     */
    public interface IMainView extends IBaseView {
        void bleConnect();
    }


    // Returns false as soon as one of the required permissions is missing, true if all are granted
    public boolean lacksPermissions(Context mContexts) {
        String[] ps;
        // From API 31 the check uses the split Bluetooth permissions SCAN, ADVERTISE and CONNECT.
        // Below that, coarse location is checked in their place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ps = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH};
        }else{
            ps = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH};
        }
        // Order matters only for speed: on API 31 with fine location granted but BLUETOOTH_SCAN
        // denied, the loop stops at the second entry and returns false without checking the rest.
        for (String permission : ps) {
            if (lacksPermission(mContexts, permission)) {
                return false;
            }
        }
        return true;
    }
    private boolean lacksPermission(Context mContexts, String permission) {
        // Only an explicit PERMISSION_DENIED counts as missing; any other result is treated as
        // held.
        return ContextCompat.checkSelfPermission(mContexts, permission) ==
                PackageManager.PERMISSION_DENIED;
    }


    public void grantPermission(Context mContext){
        String[] permissionsPs;
        // The newer branch asks for the split Bluetooth permissions, while the older branch asks
        // for BLUETOOTH_ADMIN instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            /*安卓12权限*/
            permissionsPs = new String[] {
                    /*权限*/
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.READ_PHONE_STATE,

                    Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH,

                    Manifest.permission.FOREGROUND_SERVICE,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            };
        }else{
            permissionsPs = new String[] {
                    /*权限*/
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.FOREGROUND_SERVICE,
                    Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
            };
        }
        /*  请求权限*/
        CheckPermission checkPermission = new CheckPermission(mContext);
        // The method returns nothing about the outcome; granted and denied permissions are
        // reported only through the listener passed here.
        checkPermission.requestPermission(
                permissionsPs
                ,  new CheckPermission.PermissionLinstener() {
                    public void onSuccess(Context mContext, List<String> grantedPermission) {
                        //授权成功后的回调
                        for (String pp: grantedPermission){
                            // The starred suffix marks granted entries, so they can be told apart
                            // in the log from denied ones.
                            LogUtil.d(pp+"====******====");
                        }
                    }
                    public void onFailed(Context mContext, List<String> deniedPermissions) {
                        //权限拒绝后的回调
                        for (String pp: deniedPermissions) {
                            // The plain suffix marks denied entries; nothing is retried or shown
                            // to the user.
                            LogUtil.d(pp+"========");
                        }
                    }
                    // Permissions the helper reports as not applicable are ignored.
                    public void onNotApply(Context mContext, List<String> notApplyPermissions) {
                    }
                });
    }

    /**
     * Requests the set that lacksPermissions checks for the same API level. From Android 12 coarse
     * location is requested as well, since the system ignores a request for fine location alone.
     */
    public void initPermission(Context mContext) {

        String[] permissionsPs;
        // The API 31 split mirrors the one in lacksPermissions, so after these requests are
        // granted that check can pass on the same device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            /*安卓12权限*/
            permissionsPs = new String[] {
                    /*权限*/
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH,
            };
        }else{
            permissionsPs = new String[] {
                    /*权限*/
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH,
            };
        }
        // A new helper is created on every call and is not stored on the presenter.
        CheckPermission checkPermission = new CheckPermission(mContext);
        checkPermission.requestPermission(
                permissionsPs,
                new CheckPermission.PermissionLinstener() {
                    @Override
                    public void onSuccess(Context mContext, List<String> grantedPermission) {
                        //授权成功后的回调
                        for (String pp: grantedPermission){
                            LogUtil.d(pp+"====******====");
                        }
                    }
                    @Override
                    public void onFailed(Context mContext, List<String> deniedPermissions) {
                        // Denied entries are only logged with the plain suffix, matching
                        // grantPermission. Callers must re-run lacksPermissions to learn the
                        // result.
                        for (String pp: deniedPermissions){
                            LogUtil.d(pp+"========");
                        }
                    }

                    @Override
                    public void onNotApply(Context mContext, List<String> notApplyPermissions) {

                    }
                }
        );

    }
}
