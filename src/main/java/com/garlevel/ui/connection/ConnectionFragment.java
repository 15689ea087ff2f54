/*
 * Shows the Bluetooth connection screen: a status text with an action button, a stored checkbox
 * setting, and a horizontal list of discovered and bonded devices. init registers the fragment
 * with the activity's shared MsgHandler, so handleMessage then receives Bluetooth state, device
 * list and connection messages and updates the text, list and loading dialog from them. Tapping a
 * device calls tryToDataConn, which either starts a data connection under the loading dialog or,
 * for a connection that is already ready, records it on the activity and navigates to the earphone
 * screen. The fragment reads most of its state through the hosting MainActivity.
 */
package com.garlevel.ui.connection;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevel.MainActivity;
import com.garlevel.R;
import com.garlevel.bt.BTDeviceList;
import com.garlevel.data.DataConn;
import com.garlevel.databinding.FragmentConnectionBinding;
import com.garlevel.msg.MsgHandler;
import com.garlevel.msg.MsgID;
import com.garlevel.msg.MsgIF;
import com.garlevel.ui.loading.LoadingDialog;

import java.util.Locale;

public class ConnectionFragment extends Fragment implements MsgIF, DeviceListAdapter.OnItemClickListener {
    String TAG = this.getClass().getSimpleName();
    FragmentConnectionBinding binding;

    MainActivity mContext;
    TextView mTextConnection;
    Button mBtnConnection;
    CheckBox mCkbAutoShowToMyEarphone;
    MsgHandler mHandler;
    DeviceListAdapter mDeviceListAdapter;
    /**
     * The connection attempt currently behind the loading dialog; it is stopped when the user
     * cancels, when the attempt times out or when Bluetooth turns off.
     */
    DataConn mTryToDataConn;
    LoadingDialog mLoading;

    /**
     * Last spatial audio start value seen in device info, compared on each
     * DataSpatialAudio_Changed message; it starts at 0.
     */
    int lastSpatialAudioIsStart = 0;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Not attached here because the fragment framework adds the returned root to container
        // itself.
        binding = FragmentConnectionBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        init();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view tree is not kept through the binding; the views cached in
        // the m fields are not cleared.
        binding = null;
    }

    void init()
    {
        Context context = getContext();
        // Only a MainActivity host supplies the handler, settings and Bluetooth objects; the steps
        // below read mContext, so the fragment is expected to be hosted by one. Registering makes
        // handleMessage receive every message the shared handler dispatches.
        if(context instanceof  MainActivity) {
            mContext = (MainActivity) context;
            mHandler = mContext.mHandler;
            mHandler.addHandler(this);
        }

        mLoading = new LoadingDialog(mContext);
        mTextConnection = binding.getRoot().findViewById(R.id.text_connection);

        mBtnConnection = binding.getRoot().findViewById(R.id.btn_connection);
        mBtnConnection.setOnClickListener(this::onClickBtnConnect);

        mCkbAutoShowToMyEarphone = binding.getRoot().findViewById(R.id.ckb_auto_show_to_my_earphone);
        // Shows the stored setting; each click writes the new checked state back through
        // onClickCkbAutoShowToMyEarphone.
        mCkbAutoShowToMyEarphone.setChecked(mContext.mDataSetting.getAutoShowToMyEarphoneUIOnItConnected());
        mCkbAutoShowToMyEarphone.setOnClickListener(this::onClickCkbAutoShowToMyEarphone);

        // The device list is created before refresh_ui so that both exist before any message
        // triggers refreshDeviceList.
        createDeviceItemList();
        refresh_ui();
    }

    void createDeviceItemList()
    {
        LinearLayout boxDviceItemList = binding.getRoot().findViewById(R.id.box_device_item_list);

        // The RecyclerView is created in code and added to the box container; the horizontal
        // layout manager makes the device cards scroll sideways.
        RecyclerView deviceListView = new RecyclerView(mContext);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        deviceListView.setLayoutManager(layoutManager);

        // The discovered list is passed first and the bonded list second, matching the order in
        // which DeviceListAdapter places them in its rows.
        mDeviceListAdapter = new DeviceListAdapter(mContext,mContext.mBTDiscover.mDeviceList.getBTDeviceListDiscover()
        ,mContext.mBTDiscover.mDeviceList.getBTDeviceListBond(),this);

        deviceListView.setAdapter(mDeviceListAdapter);
        boxDviceItemList.addView(deviceListView);
    }


    public void onClickBtnConnect(View v){
        // The button works only in the two states where the user can act: with no permission it
        // asks for it, and with Bluetooth disabled it asks to enable it; other states do nothing.
        switch(mContext.mBTDiscover.mBTPermission.getBTAttribute()) {
            case NoPermission:
                mContext.mBTDiscover.mBTPermission.requestPermissions();
                break;
            case Disabled:
                mContext.mBTDiscover.mBTPermission.BTEnable();
                break;
            default:
                break;
        }
    }

    public void onClickCkbAutoShowToMyEarphone(View v){
        mContext.mDataSetting.setAutoShowToMyEarphoneUIOnItCallback(mCkbAutoShowToMyEarphone.isChecked());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission or adapter state may have changed while the fragment was not in front, so the
        // status text and button are worked out again.
        refresh_ui();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void refresh_ui()
    {
        // Maps the permission and adapter state to the status text and button; for NotSupport the
        // button keeps its previous text but is disabled, and in every other state the button is
        // hidden with INVISIBLE, which keeps its space in the layout.
        switch(mContext.mBTDiscover.mBTPermission.getBTAttribute()) {
            case NoPermission:
                mTextConnection.setText(R.string.txt_please_turn_on_permission);
                mBtnConnection.setText(R.string.btn_turn_on_permission);
                mBtnConnection.setEnabled(true);
                mBtnConnection.setVisibility(View.VISIBLE);
                break;
            case NotSupport:
                mTextConnection.setText(R.string.txt_your_device_no_bluetooth);
                mBtnConnection.setEnabled(false);
                mBtnConnection.setVisibility(View.VISIBLE);
                break;
            case Disabled:
                mTextConnection.setText(R.string.txt_please_turn_on_bluetooth);
                mBtnConnection.setText(R.string.btn_turn_on_bluetooth);
                mBtnConnection.setEnabled(true);
                mBtnConnection.setVisibility(View.VISIBLE);
                break;
            default:
                mBtnConnection.setVisibility(View.INVISIBLE);
                mTextConnection.setText(R.string.txt_my_earphone);
                break;
        }
    }

    void refreshDeviceList(){
        if(mDeviceListAdapter!=null){
            mDeviceListAdapter.dataChanged();
        }
    }

    /**
     * Stores the connection as the activity's last one and persists its address in the settings
     * before navigating, so the earphone screen can read both.
     */
    void showToMyEarphone(DataConn conn) {
        mContext.mLastDataConn = conn;
        mContext.mDataSetting.setLastConnectDeviceAddress(mContext.mLastDataConn.getAddress());
        mContext.Navigate(R.id.nav_earphone);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            case MsgID.Action_Canceled:
            case MsgID.Action_Timeout:
                // Closes the dialog and stops the pending attempt; mTryToDataConn is not cleared,
                // so later stop calls reach the same object.
                mLoading.dismiss();
                if(mTryToDataConn!=null){
                    mTryToDataConn.stop();
                }
                break;
            case MsgID.BT_DeviceListChanged:
                refresh_ui();
                refreshDeviceList();
                break;

            case MsgID.BT_StateChanged:
                // arg1 carries the adapter state; when Bluetooth turns off any pending attempt is
                // abandoned and the app returns to the connection destination.
                if(msg.arg1==BluetoothAdapter.STATE_OFF) {
                    mLoading.dismiss();
                    if(mTryToDataConn!=null){
                        mTryToDataConn.stop();
                    }
                    mContext.Navigate(R.id.nav_connection);
                }
                refresh_ui();
                break;
            case MsgID.BT_CloseToDeviceForFirstParied:
                mTextConnection.setText(R.string.txt_close_to_device_for_first_paired);
                break;

            case MsgID.BT_RequestToPareMode:
                mTextConnection.setText(R.string.txt_hold_pair_button);
                break;

            case MsgID.BT_DataConnected:
                mLoading.dismiss();
                refresh_ui();
                // Only a DataConn in obj opens the earphone screen; without one the dialog just
                // closes and the status is refreshed.
                if(msg.obj!=null && (msg.obj instanceof DataConn)) {
                    DataConn connec = (DataConn) msg.obj;
                    showToMyEarphone(connec);
                }
                break;
            case MsgID.BT_DataConnError:
            case MsgID.BT_DataDisconnected:
                mLoading.dismiss();
                refresh_ui();
                break;
            case MsgID.DataFalling_Changed:
                if(mContext.mLastDataConn!=null){
                    // A falling trigger type above 0 shows a long toast reminder.
                    if( mContext.mLastDataConn.mDataCmd.mDevInfo.FallingTriggerType>0) {
                        Toast.makeText(mContext, R.string.note_fallingReminder, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case MsgID.DataGesture_Changed:
                if(mContext.mLastDataConn!=null){
                    int GestureType=mContext.mLastDataConn.mDataCmd.mDevInfo.GestureTriggerType;
                }
                break;
            case MsgID.DataSedentaryTime_Changed:
                if(mContext.mLastDataConn!=null){
                    // Resets a positive reminder flag in the shared device info to 0, so later
                    // readers of mDevInfo see it as handled.
                    if(mContext.mLastDataConn.mDataCmd.mDevInfo.SedentaryTriggerNeedReminder>0) {
                        mContext.mLastDataConn.mDataCmd.mDevInfo.SedentaryTriggerNeedReminder=0;
                    }
                }
                break;
            case MsgID.DataSpatialAudio_Changed:
                if(mContext.mLastDataConn!=null){
                    int SpatialAudioIsStart=mContext.mLastDataConn.mDataCmd.mDevInfo.SpatialAudioIsStart;
                    // Only records a changed start value; nothing else on this screen depends on
                    // it.
                    if( lastSpatialAudioIsStart!= SpatialAudioIsStart ) {
                        lastSpatialAudioIsStart = SpatialAudioIsStart;
                    }
                }
                break;
            default:
                break;
        }
    }

    void tryToDataConn(BTDeviceList.BTDevice btDevice) {
        // state 2: device not yet paired
        if(btDevice.getState()==2) {
            Toast.makeText(mContext, R.string.note_PairingFirst, Toast.LENGTH_SHORT).show();
        }
        else {
            DataConn dataConn=btDevice.mDataConn;
            // When the device has no DataConn yet, or its state is Connect, a connection attempt
            // is started under the loading dialog.
            if(dataConn==null || dataConn.getConnState()==DataConn.ConnState.Connect) {
                mLoading.show();
                // Read after dataConnect(), which creates the DataConn on a first attempt, so a
                // cancel or timeout can stop it.
                btDevice.dataConnect();
                mTryToDataConn = btDevice.mDataConn;
            }
            else
            {
                // Of the remaining states only ConnectedAndReady opens the earphone screen; in any
                // other state the tap is ignored.
                switch (dataConn.getConnState())
                {
                    case ConnectedAndReady:
                        showToMyEarphone(dataConn);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    public void onItemClick(View v, int position, BTDeviceList.BTDevice item) {
        // Locale.US keeps the number formatting in the log independent of the device language.
        Log.i(TAG,String.format(Locale.US,"onClick item%d %s(%s)",
                position,item.getName(),item.getAddress()));
        tryToDataConn(item);

    }

}
