/*
 * Shows an OTA target's Bluetooth address and firmware image details in a custom layout inflated
 * from a resource. The constructor looks up all child views once and sets up a vertical
 * RecyclerView with an ImageVersionAdapter. setDevice fills in the address. showTargetInfo picks
 * one of two displays based on the DeviceInfoWrapper policy check: a fixed block of text rows for
 * the old image-version policy, or the adapter's list otherwise. clearUi blanks the text fields
 * between devices.
 */
package com.realsil.sample.audioconnect.ota.support.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sample.audioconnect.ota.R;
import com.realsil.sdk.dfu.DfuConstants;
import com.realsil.sdk.dfu.model.DeviceInfoWrapper;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;

import java.util.ArrayList;

public class DeviceInfoView extends RelativeLayout {

    /**
     * Both fields are overwritten on every setDevice call and are null when that call was given
     * null.
     */
    private String mDeviceName;
    private String mDeviceAddress;
    private TextView tvBdAddr;

    private LinearLayout llImageVersion0;
    private TextView tvAppVersion;
    private TextView tvPatchVersion;

    private LinearLayout mtrTargetPatchBankInfo;
    private LinearLayout mtrTargetAppData0Info;
    private LinearLayout mtrTargetAppData1Info;
    private LinearLayout mtrTargetAppData2Info;
    private LinearLayout mtrTargetAppData3Info;
    private LinearLayout llAppFreeBank;

    private TextView tvAppFreeBank;
    private TextView tvPatchExtendVersion;
    private TextView tvPatchFreeBank;
    private TextView mtvTargetAppData0Info;
    private TextView mtvTargetAppData1Info;
    private TextView mtvTargetAppData2Info;
    private TextView mtvTargetAppData3Info;
    private RecyclerView mImageVersionRecyclerView;
    private ImageVersionAdapter mImageVersionAdapter;
    /**
     * Last value passed to showTargetInfo, which may be null; the policy branches read their
     * fields from it.
     */
    private OtaDeviceInfo mOtaDeviceInfo;

    public DeviceInfoView(Context context) {
        // Passing null attrs runs the same inflation and view lookup as XML inflation.
        this(context, null);
    }

    public DeviceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children to this layout, so every
        // findViewById below searches that tree; the lookups must follow this call.
        View view = View.inflate(getContext(), R.layout.rtk_dfu_view_device_info, this);

        tvBdAddr = (TextView) view.findViewById(R.id.target_device_bd_addr);

        llImageVersion0 = (LinearLayout) view.findViewById(R.id.ll_image_version_0);
        tvAppVersion = (TextView) view.findViewById(R.id.oldFwVersionTextView);
        tvPatchVersion = (TextView) view.findViewById(R.id.oldPatchVersionTextView);

        mtrTargetPatchBankInfo = (LinearLayout) view.findViewById(R.id.trTargetPatchBankInfo);

        mImageVersionRecyclerView = (RecyclerView) view.findViewById(R.id.image_version_list);
        // Must run after the RecyclerView lookup above because it dereferences that field; it also
        // creates the adapter that showTargetInfo relies on.
        initImageVersionRecyclerView();

        mtrTargetAppData0Info = (LinearLayout) view.findViewById(R.id.trTargetAppData0Version);
        mtrTargetAppData1Info = (LinearLayout) view.findViewById(R.id.trTargetAppData1Version);
        mtrTargetAppData2Info = (LinearLayout) view.findViewById(R.id.trTargetAppData2Version);
        mtrTargetAppData3Info = (LinearLayout) view.findViewById(R.id.trTargetAppData3Version);
        llAppFreeBank = (LinearLayout) view.findViewById(R.id.trTargetBankInfo);

        tvAppFreeBank = (TextView) view.findViewById(R.id.tvTargetBankInfo);
        tvPatchExtendVersion = (TextView) view.findViewById(R.id.tvTargetPatchExtendInfo);
        tvPatchFreeBank = (TextView) view.findViewById(R.id.tvTargetPatchBankInfo);

        mtvTargetAppData0Info = (TextView) view.findViewById(R.id.tvTargetAppData0Version);
        mtvTargetAppData1Info = (TextView) view.findViewById(R.id.tvTargetAppData1Version);
        mtvTargetAppData2Info = (TextView) view.findViewById(R.id.tvTargetAppData2Version);
        mtvTargetAppData3Info = (TextView) view.findViewById(R.id.tvTargetAppData3Version);
    }

    private void initImageVersionRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mImageVersionRecyclerView.setLayoutManager(layoutManager);
        mImageVersionRecyclerView.setHasFixedSize(true);

        // The adapter starts with no entities; its list is later replaced through setEntityList.
        mImageVersionAdapter = new ImageVersionAdapter(getContext(), null);
        mImageVersionRecyclerView.setAdapter(mImageVersionAdapter);
    }

    /**
     * Only empties text; view visibility, the address row and the adapter list stay as they are,
     * unlike showTargetInfo(null), which also shows the old-version block and empties the list.
     */
    public void clearUi() {
        tvAppVersion.setText(null);
        tvPatchVersion.setText(null);
        tvPatchExtendVersion.setText(null);
        tvAppFreeBank.setText(null);
        tvPatchFreeBank.setText(null);

        mtvTargetAppData0Info.setText(null);
        mtvTargetAppData1Info.setText(null);
        mtvTargetAppData2Info.setText(null);
        mtvTargetAppData3Info.setText(null);
    }

    public void setDevice(BluetoothDevice device) {
        if (device == null) {
            mDeviceName = null;
            mDeviceAddress = null;
        } else {
            mDeviceName = device.getName();
            mDeviceAddress = device.getAddress();
        }
        // A null device leaves the address field blank.
        tvBdAddr.setText(mDeviceAddress);
    }

    /**
     * Each call replaces mOtaDeviceInfo before branching, so the stored value always matches what
     * is on screen.
     */
    public void showTargetInfo(OtaDeviceInfo deviceInfo) {
        mOtaDeviceInfo = deviceInfo;
        if (deviceInfo != null) {
            final DeviceInfoWrapper deviceInfoWrapper = new DeviceInfoWrapper(deviceInfo);

            // image version
            if (!deviceInfoWrapper.isOldImageVersionPolicySupported()) {
                // The old-version text block is hidden but not cleared, so earlier values stay in
                // it until it is shown again.
                llImageVersion0.setVisibility(View.GONE);
                mImageVersionAdapter.updateConfig(deviceInfo);
                // The returned collection is cast to ArrayList, so at runtime it must actually be
                // one or the cast throws ClassCastException.
                mImageVersionAdapter.setEntityList((ArrayList) mOtaDeviceInfo.getExistImageVersionInfos());
            } else {
                llImageVersion0.setVisibility(View.VISIBLE);

                // The patch bank row and the four app data rows are shown or hidden together as
                // one group.
                if (deviceInfoWrapper.isAppDataSupportedOld()) {
                    mtvTargetAppData0Info.setText(String.valueOf(mOtaDeviceInfo.appData0));
                    mtvTargetAppData1Info.setText(String.valueOf(mOtaDeviceInfo.appData1));
                    mtvTargetAppData2Info.setText(String.valueOf(mOtaDeviceInfo.appData2));
                    mtvTargetAppData3Info.setText(String.valueOf(mOtaDeviceInfo.appData3));

                    mtrTargetPatchBankInfo.setVisibility(View.VISIBLE);
                    mtrTargetAppData0Info.setVisibility(View.VISIBLE);
                    mtrTargetAppData1Info.setVisibility(View.VISIBLE);
                    mtrTargetAppData2Info.setVisibility(View.VISIBLE);
                    mtrTargetAppData3Info.setVisibility(View.VISIBLE);
                } else {
                    mtrTargetPatchBankInfo.setVisibility(View.GONE);
                    mtrTargetAppData0Info.setVisibility(View.GONE);
                    mtrTargetAppData1Info.setVisibility(View.GONE);
                    mtrTargetAppData2Info.setVisibility(View.GONE);
                    mtrTargetAppData3Info.setVisibility(View.GONE);
                }

                // old image info
                tvPatchVersion.setText(deviceInfoWrapper.formatPatchImageVersionOld());
                tvAppVersion.setText(deviceInfoWrapper.formatAppImageVersionOld());
                tvPatchExtendVersion.setText(deviceInfoWrapper.formatPatchExtImageVersionOld());
                // Raw free-bank values are turned into display text by DfuConstants rather than
                // printed as numbers.
                tvAppFreeBank.setText(DfuConstants.parseAppBankInfo(mOtaDeviceInfo.appFreeBank));
                tvPatchFreeBank.setText(DfuConstants.parsePatchBankInfo(mOtaDeviceInfo.patchFreeBank));
                // Emptying the list means only the fixed text block describes the device in this
                // mode.
                mImageVersionAdapter.setEntityList(null);
            }
        } else {
            // The old-version block is made visible but left blank, while the app data and patch
            // bank rows keep whatever visibility the last non-null call set.
            llImageVersion0.setVisibility(View.VISIBLE);
            tvAppVersion.setText(null);
            tvPatchVersion.setText(null);
            tvPatchExtendVersion.setText(null);
            mImageVersionAdapter.setEntityList(null);

            tvAppFreeBank.setText(null);
            tvPatchFreeBank.setText(null);

            mtvTargetAppData0Info.setText(null);
            mtvTargetAppData1Info.setText(null);
            mtvTargetAppData2Info.setText(null);
            mtvTargetAppData3Info.setText(null);
        }
    }

}
