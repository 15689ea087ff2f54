/*
 * Shows the connected earphone's name, connection state, firmware version, product picture,
 * feature entries and battery levels, and routes taps to the feature screens, renaming and
 * firmware update. All device data is read from the hosting MainActivity's mLastDataConn, mainly
 * its mDataCmd.mDevInfo and mDataBattery, when the view starts and when a message arrives. init
 * registers the fragment with the activity's shared MsgHandler and onDestroyView removes it, so
 * handleMessage reaches it only while its view exists. refresh_ui redraws everything and ends by
 * calling refresh_battery, while battery-only messages call refresh_battery alone.
 */
package com.garlevel.ui.earphone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garlevel.MainActivity;
import com.garlevel.R;
import com.garlevel.data.DataBattery;
import com.garlevel.databinding.FragmentEarphoneBinding;
import com.garlevel.msg.MsgHandler;
import com.garlevel.msg.MsgIF;
import com.garlevel.ui.utils.Utils;
import com.realsil.sample.audioconnect.ota.OtaOverSppActivity;

import java.util.Locale;

public class EarphoneFragment extends Fragment implements MsgIF {

    String TAG = this.getClass().getSimpleName();

    FragmentEarphoneBinding binding;
    /**
     * Root of the inflated binding; init looks up every view through it, so it must be set before
     * init runs.
     */
    View root;

    /**
     * Set in init from the host context; the click handlers and refresh methods read the
     * connection and navigate through it.
     */
    MainActivity mContext;
    /**
     * The activity's shared message dispatcher; this fragment adds itself in init and removes
     * itself in onDestroyView.
     */
    MsgHandler mHandler;

    /**
     * lay_setEnable is enabled or disabled as a whole from handleMessage, the lay_visible rows are
     * shown or hidden per product model, and the battery layouts per reported level.
     */
    LinearLayout lay_setEnable, lay_visibleSpatialAudio, lay_visibleStepCounting, lay_visibleGestureControl
            , lay_visibleSedentaryReminder
            , lay_visibleFallingReminder, lay_visibleKncoking
            , lay_visibleFWVersion
            , mLayoutBatteryLeft
            , mLayoutBatteryRight
            , mLayoutBatteryCase;

    ImageView mImg_rws, mImgBatteryLeft, mImgBatteryRight, mImgBatteryCase
            , mImgChargingLeft, mImgChargingRight, mImgChargingCase;

    TextView mTxtConnState, mEdtDeviceName, mTxtFWVersion, mTxtBatteryLeft, mTxtBatteryRight, mTxtBatteryCase;
    /**
     * Last rename dialog shown, kept so refresh_ui and onDestroyView can close it while it is
     * still open.
     */
    AlertDialog mInputDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentEarphoneBinding.inflate(inflater, container, false);
        root = binding.getRoot();
        // init needs root, so it runs only after the binding is inflated.
        init();
        return root;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops messages from reaching this fragment once its views are gone.
        mHandler.removeHandler(this);
        // An open dialog would otherwise outlive the view whose name text it edits.
        if (mInputDialog != null && mInputDialog.isShowing()) {
            mInputDialog.dismiss();
        }
        binding = null;
    }

    void init() {
        Context context = getContext();
        // Fields are filled only when hosted by MainActivity, since the handler registration uses
        // that activity's mHandler.
        if (context instanceof MainActivity) {
            mContext = (MainActivity) context;
            mHandler = mContext.mHandler;    //必須在 mContext 取得後做
            mHandler.addHandler(this);
        }

        lay_setEnable = root.findViewById(R.id.lay_setEnable);
        mImg_rws = root.findViewById(R.id.img_rws);
        mTxtConnState = root.findViewById(R.id.text_ConnState);
        mEdtDeviceName = root.findViewById(R.id.edt_MyEarphoneName);
        mTxtFWVersion = root.findViewById(R.id.txtFWVersionValue);

        ((RelativeLayout) root.findViewById(R.id.ProductFeatures_layout)).setOnClickListener(this::ProductFeatureOnClick);
        ((RelativeLayout) root.findViewById(R.id.SpatialAudio_layout)).setOnClickListener(this::SpatialAudioOnClick);
        ((RelativeLayout) root.findViewById(R.id.StepCounting_layout)).setOnClickListener(this::StepCountingOnClick);
        ((RelativeLayout) root.findViewById(R.id.GestureControl_layout)).setOnClickListener(this::GestureControlOnClick);
        ((RelativeLayout) root.findViewById(R.id.SedentaryReminder_layout)).setOnClickListener(this::SedentaryReminderOnClick);
        ((RelativeLayout) root.findViewById(R.id.FallingReminder_layout)).setOnClickListener(this::FallingReminderOnClick);
        ((ImageView) root.findViewById(R.id.img_MyEarphoneNameModify)).setOnClickListener(this::onImgMyEarphoneNameModifyClick);
        ((RelativeLayout) root.findViewById(R.id.Kncoking_layout)).setOnClickListener(this::KnockingOnClick);
        ((RelativeLayout) root.findViewById(R.id.GamingMode_layout)).setOnClickListener(this::GamingModeOnClick);
        ((RelativeLayout) root.findViewById(R.id.FWVersion_layout)).setOnClickListener(this::OtaOnClick);

        // Rows whose visibility refresh_ui sets from the product model code.
        lay_visibleSpatialAudio = root.findViewById(R.id.lay_visibleSpatialAudio);
        lay_visibleStepCounting = root.findViewById(R.id.lay_visibleStepCounting);
        lay_visibleGestureControl = root.findViewById(R.id.lay_visibleGestureControl);
        lay_visibleSedentaryReminder = root.findViewById(R.id.lay_visibleSedentaryReminder);
        lay_visibleFallingReminder = root.findViewById(R.id.lay_visibleFallingReminder);
        lay_visibleKncoking = root.findViewById(R.id.lay_visibleKncoking);
        lay_visibleFWVersion = root.findViewById(R.id.lay_visibleFWVersion);

        // Battery rows; refresh_battery hides them when not connected and ready, or when their
        // level is 0 or below.
        mLayoutBatteryLeft = root.findViewById(R.id.layoutLeftBattery);
        mLayoutBatteryRight = root.findViewById(R.id.layoutRightBattery);
        mLayoutBatteryCase = root.findViewById(R.id.layoutCaseBattery);

        mTxtBatteryLeft = root.findViewById(R.id.txtLeftBattery);
        mTxtBatteryRight = root.findViewById(R.id.txtRightBattery);
        mTxtBatteryCase = root.findViewById(R.id.txtCaseBattery);

        mImgBatteryLeft = root.findViewById(R.id.imgLeftBattery);
        mImgBatteryRight = root.findViewById(R.id.imgRightBattery);
        mImgBatteryCase = root.findViewById(R.id.imgCaseBattery);

        // Charging icons, shown only when the matching Charging flag equals 1.
        mImgChargingLeft = root.findViewById(R.id.imgLeftBatteryCharging);
        mImgChargingRight = root.findViewById(R.id.imgRightBatteryCharging);
        mImgChargingCase = root.findViewById(R.id.imgCaseBatteryCharging);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The UI is refreshed before the connection check, so when the connection is not ready the
        // state text reads disconnected before the screen navigates away.
        refresh_ui();
        if (!mContext.checkLastDataConnIsConnectedAndReadly()) {
            //to Connection Fragment
            mContext.Navigate(R.id.nav_connection);
        }
    }

    /**
     * Each of these handlers only navigates to one destination in the activity's navigation; the
     * tapped row decides which.
     */
    void ProductFeatureOnClick(View view) {
        mContext.Navigate(R.id.nav_product_feature);
    }

    void SpatialAudioOnClick(View view) {
        mContext.Navigate(R.id.nav_spatial_audio);
    }

    void StepCountingOnClick(View view) {
        mContext.Navigate(R.id.nav_step_counting);
    }

    void GestureControlOnClick(View view) {
        mContext.Navigate(R.id.nav_gesture_control);
    }

    void SedentaryReminderOnClick(View view) {
        mContext.Navigate(R.id.nav_sedentary_reminder);
    }

    void FallingReminderOnClick(View view) {
        mContext.Navigate(R.id.nav_falling_reminder);
    }

    void KnockingOnClick(View view) {
        mContext.Navigate(R.id.nav_knocking);
    }

    void GamingModeOnClick(View view) {
        mContext.Navigate(R.id.nav_Gaming_mode);
    }

    /**
     * Launches the firmware update screen for the current device, then stops and clears the shared
     * connection.
     */
    void OtaOnClick(View view) {
        // Without a connection there is no device to pass, so the user is told to pick one from
        // the list instead.
        if (mContext.mLastDataConn == null) {
            Toast.makeText(mContext, R.string.note_ChoiceOneFromMyEarphoneList, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(mContext, OtaOverSppActivity.class);
        intent.putExtra("bluetoothDevice", mContext.mLastDataConn.getBTDevice());
        startActivity(intent);
        // The connection is stopped and set to null after startActivity returns, so every screen
        // reading mLastDataConn afterwards sees no connection.
        mContext.mLastDataConn.stop();
        mContext.mLastDataConn = null;
    }

    /**
     * Sends the new name to the device and shows it at once without waiting for a reply; when not
     * connected and ready the name is dropped and the text stays unchanged.
     */
    void toChangeDeviceName(String txt_name) {
        if (mContext.checkLastDataConnIsConnectedAndReadly()) {
            mContext.mLastDataConn.mDataCmd.txCmdSetDeviceName(txt_name);
            mEdtDeviceName.setText(txt_name);
        }
    }

    /**
     * Builds a one-field dialog prefilled with the shown name; Enter passes the edited text to
     * toChangeDeviceName and Cancel closes without change.
     */
    void showInputDialog() {
        final EditText editText = new EditText(mContext);
        editText.setText(mEdtDeviceName.getText().toString());

        editText.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(mContext);
        inputDialog.setView(editText);

        inputDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        inputDialog.setPositiveButton(R.string.btn_enter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                toChangeDeviceName(editText.getText().toString());
            }
        });
        // show() returns the dialog, which is stored so refresh_ui and onDestroyView can close it.
        mInputDialog = inputDialog.show();
        editText.setFocusable(true);
        // Selecting all text lets typing replace the old name in one step.
        editText.selectAll();
        editText.requestFocus();
    }

    void onImgMyEarphoneNameModifyClick(View view) {
        showInputDialog();
    }

    /**
     * Shows or hides together the spatial audio, step counting, gesture control, sedentary and
     * falling reminder rows; GONE also removes the space they take.
     */
    void setGyroVisible(boolean visible) {
        int iVisible = visible ? View.VISIBLE : View.GONE;
        lay_visibleSpatialAudio.setVisibility(iVisible);
        lay_visibleStepCounting.setVisibility(iVisible);
        lay_visibleGestureControl.setVisibility(iVisible);
        lay_visibleSedentaryReminder.setVisibility(iVisible);
        lay_visibleFallingReminder.setVisibility(iVisible);
    }

    /**
     * Redraws the header and feature list from the current connection's device info; called from
     * onStart and from handleMessage.
     */
    void refresh_ui() {
        // A pending rename dialog is cancelled first, since its prefilled text may no longer match
        // the name about to be shown.
        if (mInputDialog != null && mInputDialog.isShowing()) {
            mInputDialog.cancel();
        }

        // When not connected and ready only the state text changes; name, version, picture and
        // battery views keep what they last showed.
        if (!mContext.checkLastDataConnIsConnectedAndReadly()) {
            mTxtConnState.setText(R.string.txtDisconnected);
            return;
        }

        mEdtDeviceName.setText(mContext.mLastDataConn.mDataCmd.mDevInfo.DeviceName);
        // Only ConnectedAndReady counts as connected; every other state reads as disconnected.
        switch (mContext.mLastDataConn.getConnState()) {
            case ConnectedAndReady:
                mTxtConnState.setText(R.string.txtConnected);
                break;
            default:
                mTxtConnState.setText(R.string.txtDisconnected);
                break;
        }

        //FW Version
        mTxtFWVersion.setText(mContext.mLastDataConn.mDataCmd.mDevInfo.FWVersion);

        // Knocking is hidden by default and turned back on only by the models that list it below;
        // the firmware version row is always shown when connected.
        lay_visibleKncoking.setVisibility(View.GONE);
        lay_visibleFWVersion.setVisibility(View.VISIBLE);

        // The model code picks the picture and rows: 8964 shows the five feature rows, 8965 shows
        // them plus knocking, 8966 shows knocking only, 0x0202 and any other code show neither.
        // For example, code 8966 gives the rws_a1 image, hides the five rows and shows knocking.
        int ProductModelCode = mContext.mLastDataConn.mDataCmd.mDevInfo.ProductModelCode;
        switch (ProductModelCode) {
        case 8964:
            mImg_rws.setImageResource(R.drawable.rws_c1);
            setGyroVisible(true);
            break;
        case 8965:
            mImg_rws.setImageResource(R.drawable.rws_a1);
            setGyroVisible(true);
            lay_visibleKncoking.setVisibility(View.VISIBLE);
            break;
        case 8966:
            mImg_rws.setImageResource(R.drawable.rws_a1);
            setGyroVisible(false);
            lay_visibleKncoking.setVisibility(View.VISIBLE);
            break;
        case 0x0202:
            mImg_rws.setImageResource(R.drawable.rws_bfp);
            setGyroVisible(false);
            break;
        default:
            mImg_rws.setImageResource(R.drawable.rws_unknown);
            setGyroVisible(false);
            break;
        }

        //Battery
        refresh_battery();
    }

    /**
     * Fills percent text, level icon and charging icon for the left bud, right bud and case from
     * mDataBattery, or hides all three rows when not connected and ready.
     */
    void refresh_battery() {
        boolean check = mContext.checkLastDataConnIsConnectedAndReadly();
        if (!check) {
            mLayoutBatteryLeft.setVisibility(View.GONE);
            mLayoutBatteryRight.setVisibility(View.GONE);
            mLayoutBatteryCase.setVisibility(View.GONE);
            return;
        }

        DataBattery mDataBattery = mContext.mLastDataConn.mDataCmd.mDataBattery;
        // Locale.US keeps the digits ASCII whatever the device language, and %% prints a literal
        // percent sign, so 45 shows as 45%.
        mTxtBatteryLeft.setText(String.format(Locale.US, "%d%%", mDataBattery.PrecentBudLeft));
        mTxtBatteryRight.setText(String.format(Locale.US, "%d%%", mDataBattery.PrecentBudRight));
        mTxtBatteryCase.setText(String.format(Locale.US, "%d%%", mDataBattery.PrecentCase));

        // All rows are made visible first; the checks below may hide single rows again.
        mLayoutBatteryLeft.setVisibility(View.VISIBLE);
        mLayoutBatteryRight.setVisibility(View.VISIBLE);
        mLayoutBatteryCase.setVisibility(View.VISIBLE);

        // Six level icons, indexed 0 to 5.
        int[] resBatteryLevel = {
                R.drawable.ic_battery_00_horizontal,
                R.drawable.ic_battery_01_horizontal,
                R.drawable.ic_battery_02_horizontal,
                R.drawable.ic_battery_03_horizontal,
                R.drawable.ic_battery_04_horizontal,
                R.drawable.ic_battery_05_horizontal
        };

        //0x00 (0%), 0x01 (0%~20%), 0x02 (20%~40%), 0x03 (40%~60%),
        //0x04 (60%~80%), 0x05 (80%~100%)
        if (mDataBattery.PrecentBudLeft <= 0){
            // A level of 0 or below hides the whole left row; the empty icon is still set for when
            // the row shows again.
            mLayoutBatteryLeft.setVisibility(View.GONE);
            mImgBatteryLeft.setImageResource(resBatteryLevel[0]);
        }
        else if (mDataBattery.PrecentBudLeft >= 100) {
            // 100 or more is clamped to the full icon so the index cannot go past 5.
            mImgBatteryLeft.setImageResource(resBatteryLevel[5]);
        } else {
            // Levels 1 to 99 map to index 1 + level / 20: 15 gives 1, 45 gives 3, 99 gives 5, and
            // 20 gives 2, so exact multiples of 20 land in the higher icon.
            int indexImg = 1 + (mDataBattery.PrecentBudLeft / 20);
            mImgBatteryLeft.setImageResource(resBatteryLevel[indexImg]);
        }

        // Same mapping for the right bud as for the left.
        if (mDataBattery.PrecentBudRight <= 0) {
            mLayoutBatteryRight.setVisibility(View.GONE);
            mImgBatteryRight.setImageResource(resBatteryLevel[0]);
        }
        else if (mDataBattery.PrecentBudRight >= 100) {
            mImgBatteryRight.setImageResource(resBatteryLevel[5]);
        } else {
            int indexImg = 1 + (mDataBattery.PrecentBudRight / 20);
            mImgBatteryRight.setImageResource(resBatteryLevel[indexImg]);
        }

        // Same mapping for the case.
        if (mDataBattery.PrecentCase <= 0) {
            mLayoutBatteryCase.setVisibility(View.GONE);
            mImgBatteryCase.setImageResource(resBatteryLevel[0]);
        }
        else if (mDataBattery.PrecentCase >= 100) {
            mImgBatteryCase.setImageResource(resBatteryLevel[5]);
        } else {
            int indexImg = 1 + (mDataBattery.PrecentCase / 20);
            mImgBatteryCase.setImageResource(resBatteryLevel[indexImg]);
        }

        // Charging flags are compared with 1 exactly; any other value hides the icon.
        if (mDataBattery.ChargingBudLeft == 1){
            mImgChargingLeft.setVisibility(View.VISIBLE);
        } else {
            mImgChargingLeft.setVisibility(View.GONE);
        }

        if (mDataBattery.ChargingBudRight == 1){
            mImgChargingRight.setVisibility(View.VISIBLE);
        } else {
            mImgChargingRight.setVisibility(View.GONE);
        }

        if (mDataBattery.ChargingCase == 1){
            mImgChargingCase.setVisibility(View.VISIBLE);
        } else {
            mImgChargingCase.setVisibility(View.GONE);
        }

        // When both bud location flags equal 1 the case row is hidden even if it has a level,
        // overriding the visibility set above.
        if (mDataBattery.BudLocationLeft == 1 && mDataBattery.BudLocationRight == 1){
            mLayoutBatteryCase.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 6 re-enables the controls under lay_setEnable and redraws.
            case 6:
                Utils.setEnable(lay_setEnable, true);
                refresh_ui();
                break;
            // Code 7 disables the controls and navigates to the connection screen, then falls
            // through to redraw like codes 8 and 14.
            case 7:
                Utils.setEnable(lay_setEnable, false);
                mContext.Navigate(R.id.nav_connection);
                // falls through
            case 8:
            case 14:
                refresh_ui();
                break;
            // Code 9 redraws only the battery rows; all other codes are ignored.
            case 9:
                refresh_battery();
                break;
            default:
                break;
        }
    }

}
