/*
 * Reads a Durian-capable device's settings at launch as a fixed chain of blocking steps built on
 * BaseSyncManager. Each step passes innerCheck, publishes its own STATE_DATA_SYNC_* value through
 * notifyStateChanged, sends one request through the BeeProManager vendor client and calls
 * waitSyncAck. The three callback objects call notifySyncAck when an event arrives whose type
 * matches the state then held in mState. processSyncProcedure picks the steps from the capability
 * flags of DeviceInfo and DurianDeviceInfo and stops at the first step that returns false. Some
 * events also write values into the current device's DurianDeviceEntity through the shared
 * DurianGlobalSyncManager.
 */
package com.realsil.sample.audioconnect.durian.sync;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.realsil.sample.audioconnect.durian.database.DurianDeviceEntity;
import com.realsil.sdk.audioconnect.durian.DurianConstants;
import com.realsil.sdk.audioconnect.durian.DurianDeviceInfo;
import com.realsil.sdk.audioconnect.durian.DurianModelCallback;
import com.realsil.sdk.audioconnect.durian.DurianModelClient;
import com.realsil.sdk.audioconnect.support.sync.BaseSyncManager;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.BumblebeeCallback;
import com.realsil.sdk.bbpro.core.BeeError;
import com.realsil.sdk.bbpro.model.DeviceInfo;
import com.realsil.sdk.bbpro.profile.GetCfgSettingsReq;
import com.realsil.sdk.bbpro.profile.GetStatusReq;
import com.realsil.sdk.bbpro.vendor.VendorModelCallback;
import com.realsil.sdk.core.logger.ZLogger;

public class DurianLaunchSyncManager extends BaseSyncManager {

    /**
     * Step identifiers stored in mState. The callbacks compare mState with these values to decide
     * whether an incoming event acknowledges the step now in progress.
     */
    public static int STATE_DATA_SYNC_EAR_DETECTION = 518;
    public static int STATE_DATA_SYNC_BUD_LOCATION = 519;
    public static int STATE_DATA_SYNC_DURIAN_VERSION = 523;
    public static int STATE_DATA_SYNC_MULTI_LINK_STATE = 524;
    public static int STATE_DATA_SYNC_MULTI_LINK_IOS_CONNECTION_STATE = 525;
    public static int STATE_DATA_SYNC_DEVICE_ID = 526;
    public static int STATE_DATA_SYNC_SINGLE_DEVICE_ID_LCH = 527;
    public static int STATE_DATA_SYNC_SINGLE_DEVICE_ID_RCH = 528;
    public static int STATE_DATA_SYNC_DOUBLE_CLICK_MMI = 529;
    public static int STATE_DATA_SYNC_LONG_PRESS_MMI = 530;
    public static int STATE_DATA_SYNC_ANC_APT_CYCLE = 531;
    public static int STATE_DATA_SYNC_ANC_MODE = 532;
    public static int STATE_DATA_SYNC_GAMING_MODE = 533;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed instance.
     */
    private static volatile DurianLaunchSyncManager mInstance;

    /**
     * Re-read from the current device at the start of each vendor and Durian device-info event, so
     * updates go to the entity of the device connected at that moment.
     */
    DurianDeviceEntity mDurianDeviceEntity;

    /**
     * getBeeProManager and getDurianModelClient are called for their side effect of creating the
     * clients and registering the callbacks below; their return values are dropped here.
     */
    private DurianLaunchSyncManager(Context context) {
        this.mContext = context;
        getBeeProManager();
        getDurianModelClient();

        durianGlobalSyncManager = DurianGlobalSyncManager.Companion.getInstance(mContext);
    }

    /**
     * Only the first caller's context is kept; later calls return the same instance and ignore
     * their argument. The second null check inside the lock stops two racing threads from each
     * building an instance.
     */
    public static DurianLaunchSyncManager getInstance(Context context) {
        if (null == mInstance) {
            synchronized (DurianLaunchSyncManager.class) {
                if (null == mInstance) {
                    mInstance = new DurianLaunchSyncManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Callbacks are registered only when the manager is created, so repeated calls do not register
     * twice. After destroy clears the field, the next call fetches the manager again and registers
     * again.
     */
    public BeeProManager getBeeProManager() {
        if (null == this.mBeeProManager) {
            this.mBeeProManager = BeeProManager.getInstance(mContext);
            this.mBeeProManager.addManagerCallback(mBeeProManagerCallback);
            this.mBeeProManager.registerVendorModelCallback(mVendorModelCallback);
        }

        return this.mBeeProManager;
    }

    @Override
    public void destroy() {
        super.destroy();

        // Unregisters both callbacks before clearing the field, so events from the shared
        // BeeProManager stop reaching this instance.
        if (null != mBeeProManager) {
            this.mBeeProManager.removeManagerCallback(mBeeProManagerCallback);
            this.mBeeProManager.unregisterVendorModelCallback(mVendorModelCallback);
            mBeeProManager = null;
        }
    }

    public DeviceInfo getDeviceInfo() {
        return getBeeProManager().getDeviceInfo();
    }

    protected DurianModelClient mDurianModelClient = null;

    protected DurianModelClient getDurianModelClient() {
        if (null == this.mDurianModelClient) {
            mDurianModelClient = DurianModelClient.getInstance();
            mDurianModelClient.registerCallback(mDurianModelCallback);
        }

        return mDurianModelClient;
    }

    /**
     * Acknowledges steps from vendor-level results. Only non-zero completion statuses are acted
     * on, so a matching step is released by the operation result instead of waiting for a
     * device-info event.
     */
    private final VendorModelCallback mVendorModelCallback = new VendorModelCallback() {
        @Override
        public void onOperationComplete(int index, byte status) {
            super.onOperationComplete(index, status);
            switch (index) {
                case 35:
                    if (status != 0) {
                        if ((mState == STATE_DATA_SYNC_EAR_DETECTION)) {
                            notifySyncAck();
                        }
                    }
                    break;
                // Unlike the other indexes, index 24 acknowledges whatever step is current.
                case 24:
                    if (status != 0) {
                        notifySyncAck();
                    }
                    break;
                case 31:
                    if (status != 0) {
                        if ((mState == STATE_DATA_SYNC_DURIAN_VERSION)) {
                            notifySyncAck();
                        }
                    }
                    break;
                case 45:
                case 46:
                    if (status != 0) {
                        if ((mState == STATE_DATA_SYNC_GAMING_MODE)) {
                            notifySyncAck();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDeviceInfoChanged(int type, DeviceInfo t) {
            super.onDeviceInfoChanged(type, t);
            // Refreshed before the switch because cases 60, 61, 62 and 55 write into this entity.
            mDurianDeviceEntity = durianGlobalSyncManager.getDurianDevice(getBeeProManager().getCurDevice());

            switch (type) {
                case 60:
                    // The log shows both values in hex; for example, mState 526 prints as 0x020E
                    // and type 60 as 0x3C.
                    ZLogger.v(String.format("mState=0x%04X, indicator=0x%02X",
                            mState, type));
                    durianGlobalSyncManager.updateDeviceId(mDurianDeviceEntity, t.getDeviceId());
                    synchronized (mStateLock) {
                        // An equality test, so only the device id step itself is released.
                        if (mState == STATE_DATA_SYNC_DEVICE_ID) {
                            notifySyncAck();
                        }
                    }
                    break;
                case 61:
                    ZLogger.v(String.format("mState=0x%04X, indicator=0x%02X",
                            mState, type));
                    // Only the left-channel id comes from this event; the right-channel id is
                    // carried over from the stored entity so it is not overwritten.
                    durianGlobalSyncManager.updateSingleDeviceId(mDurianDeviceEntity, t.getLchSingleDeviceId(),
                            mDurianDeviceEntity.getRchSingleDeviceId());
                    synchronized (mStateLock) {
                        // A bit test rather than an equality test: 527 is 0x20F, so mState passes
                        // only when all of those bits are set. Among the constants declared here,
                        // only 527 itself does.
                        if ((mState & STATE_DATA_SYNC_SINGLE_DEVICE_ID_LCH) == STATE_DATA_SYNC_SINGLE_DEVICE_ID_LCH) {
                            notifySyncAck();
                        }
                    }
                    break;
                case 62:
                    ZLogger.v(String.format("mState=0x%04X, indicator=0x%02X",
                            mState, type));
                    // The mirror of case 61: only the right-channel id is taken from the event,
                    // and the stored left-channel id is kept.
                    durianGlobalSyncManager.updateSingleDeviceId(mDurianDeviceEntity, mDurianDeviceEntity.getLchSingleDeviceId(),
                            t.getRchSingleDeviceId());

                    synchronized (mStateLock) {
                        if (mState == STATE_DATA_SYNC_SINGLE_DEVICE_ID_RCH) {
                            notifySyncAck();
                        }
                    }
                    break;
                case 55:
                    ZLogger.v(String.format("durian mState=0x%04X, indicator=0x%02X",
                            mState, type));
                    durianGlobalSyncManager.updateEarDetectionState(mDurianDeviceEntity, t.isEarDetectionOn());
                    synchronized (mStateLock) {
                        if (mState == STATE_DATA_SYNC_EAR_DETECTION) {
                            notifySyncAck();
                        }
                    }
                    break;
                case 21:
                    ZLogger.v(String.format("mState=0x%04X, indicator=0x%02X",
                            mState, type));
                    synchronized (mStateLock) {
                        // Bit test with 533 (0x215); among this class's constants, only
                        // STATE_DATA_SYNC_GAMING_MODE itself has all of those bits.
                        if ((mState & STATE_DATA_SYNC_GAMING_MODE) == STATE_DATA_SYNC_GAMING_MODE) {
                            notifySyncAck();
                        }
                    }
                    break;
            }
        }
    };

    private final BumblebeeCallback mBeeProManagerCallback = new BumblebeeCallback() {
        @Override
        public void onConnectionStateChanged(BluetoothDevice device, int id, int newState) {
            super.onConnectionStateChanged(device, id, newState);
            switch (newState) {
                // On disconnect, listeners are told first, then the running procedure is stopped
                // so that no step waits for an ack that cannot arrive.
                case 0:
                    notifyStateChanged(STATE_DISCONNECTED, true);
                    stopSync(); //when disconnected, need stop the sync procedure
                    break;
            }
        }

        @Override
        public void onDeviceInfoChanged(DeviceInfo deviceInfo, int dispatch) {
            super.onDeviceInfoChanged(deviceInfo, dispatch);
            switch (dispatch) {
                // Dispatch values 6 and 25 acknowledge whatever step is current, with no check of
                // mState.
                case 6:
                case 25:
                    notifySyncAck();
                    break;
            }
        }
    };

    private final DurianModelCallback mDurianModelCallback = new DurianModelCallback() {

        @Override
        public void onDeviceInfoChanged(int type, DurianDeviceInfo t) {
            super.onDeviceInfoChanged(type, t);
            // After destroy clears the manager, Durian events are ignored here rather than letting
            // getBeeProManager below fetch it and register the callbacks again.
            if (null == mBeeProManager) {
                return;
            }
            mDurianDeviceEntity = durianGlobalSyncManager.getDurianDevice(getBeeProManager().getCurDevice());

            switch (type) {
                case 1:
                    if (mState == STATE_DATA_SYNC_DURIAN_VERSION) {
                        notifySyncAck();
                    }
                    break;
                case 3:
                    if (mState == STATE_DATA_SYNC_MULTI_LINK_STATE) {
                        notifySyncAck();
                    }
                    break;
                case 5:
                    if (mState == STATE_DATA_SYNC_MULTI_LINK_IOS_CONNECTION_STATE) {
                        notifySyncAck();
                    }
                    break;
                case 7:
                    if (mState == STATE_DATA_SYNC_LONG_PRESS_MMI) {
                        notifySyncAck();
                    }
                    break;
                case 6:
                    if (mState == STATE_DATA_SYNC_DOUBLE_CLICK_MMI) {
                        notifySyncAck();
                    }
                    break;
                case 4:
                    if (mState == STATE_DATA_SYNC_BUD_LOCATION) {
                        notifySyncAck();
                    }
                    break;
                case 2:
                    // The listening mode is stored in the entity for every type-2 event, even
                    // outside a sync; the ack is given only during the ANC mode step.
                    durianGlobalSyncManager.updateAncMode(mDurianDeviceEntity, t.getListeningMode());

                    if (mState == STATE_DATA_SYNC_ANC_MODE) {
                        notifySyncAck();
                    }
                    break;
                case 9:
                    if (mState == STATE_DATA_SYNC_ANC_APT_CYCLE) {
                        notifySyncAck();
                    }
                    break;
            }
        }

        @Override
        public void onOperationComplete(int index, byte status) {
            super.onOperationComplete(index, status);

        }
    };

    DurianGlobalSyncManager durianGlobalSyncManager;

    @Override
    protected boolean innerCheck() {
        if (!super.innerCheck()) {
            return false;
        }
        synchronized (mStateLock) {
            //no need to sync durian, if already in idle state
            if ((mState & STATE_IDLE_MASK) == STATE_IDLE_MASK) {
                ZLogger.v("durian sync already in idle state");
                return false;
            }
        }

        return true;
    }

    private boolean getEarDetectionStatus() {
        if (!innerCheck()) {
            // This step also marks the sync aborted when the check fails, so the caller can tell a
            // refused step apart from a sent one.
            isSyncAborted = true;
            return false;
        }

        notifyStateChanged(STATE_DATA_SYNC_EAR_DETECTION, true);
        isNeedSyncLock = true;
        // The request's result is not checked, so this step is released only through an
        // acknowledging event, such as device-info type 55 or vendor index 35 with a non-zero
        // status.
        getBeeProManager().getVendorClient().getEarDetectionStatus();
        waitSyncAck();
        return true;
    }

    private boolean getDeviceId() {
        if (!innerCheck()) {
            isSyncAborted = true;
            return false;
        }

        //get device id
        notifyStateChanged(STATE_DATA_SYNC_DEVICE_ID, true);
        isNeedSyncLock = true;
        // The send result is ignored. The step is released by device-info type 60, which also
        // stores the id through updateDeviceId.
        GetCfgSettingsReq req = new GetCfgSettingsReq.Builder((byte) 4).build();
        ZLogger.v(req.toString());
        getBeeProManager().getVendorClient().sendAppReq(req);

        waitSyncAck();
        return true;
    }

    private boolean getSingleDeviceId() {
        if (!innerCheck()) {
            isSyncAborted = true;
            return false;
        }

        //get single device id
        notifyStateChanged(STATE_DATA_SYNC_SINGLE_DEVICE_ID_LCH, true);
        isNeedSyncLock = true;
        // Two round trips in order: the left-channel request must be acknowledged before the state
        // changes to the right-channel step, because the ack for each side is matched on mState.
        GetCfgSettingsReq reqLch = new GetCfgSettingsReq.Builder((byte) 5).build();
        ZLogger.v(reqLch.toString());
        getBeeProManager().getVendorClient().sendAppReq(reqLch);

        waitSyncAck();

        // The state is published before the second request is sent, so the type-62 reply finds
        // mState already equal to STATE_DATA_SYNC_SINGLE_DEVICE_ID_RCH.
        notifyStateChanged(STATE_DATA_SYNC_SINGLE_DEVICE_ID_RCH, true);
        isNeedSyncLock = true;
        GetCfgSettingsReq reqRch = new GetCfgSettingsReq.Builder((byte) 6).build();
        ZLogger.v(reqRch.toString());
        getBeeProManager().getVendorClient().sendAppReq(reqRch);

        waitSyncAck();
        return true;
    }


    private boolean getMultiLinkState() {
        if (!innerCheck()) {
            // When the check fails, this step returns false without setting isSyncAborted; the
            // flag is set only on the send-failure path below.
            return false;
        }

        notifyStateChanged(STATE_DATA_SYNC_MULTI_LINK_STATE, true);
        isNeedSyncLock = true;
        GetStatusReq req = new GetStatusReq.Builder(DurianConstants.StatusIndex.AVP_MULTI_LINK_STATE).build();
        BeeError result = getBeeProManager().getVendorClient().sendAppReq(req);
        // A code of 0 means the request was sent, so it is worth waiting for the ack. Any other
        // code ends the procedure at once: the sync is marked aborted and STATE_DATA_SYNC_FAILED
        // is published instead of waiting.
        if (result.code == 0) {
            waitSyncAck();
            return true;
        } else {
            ZLogger.w( "durian getMultiLinkState failed: " + result.message);
            isSyncAborted = true;
            notifyStateChanged(STATE_DATA_SYNC_FAILED, true);
            return false;
        }
    }

    private boolean getIosConnectionState() {
        if (!innerCheck()) {
            return false;
        }

        notifyStateChanged(STATE_DATA_SYNC_MULTI_LINK_IOS_CONNECTION_STATE, true);
        isNeedSyncLock = true;
        // Acknowledged by Durian device-info type 5 while mState is
        // STATE_DATA_SYNC_MULTI_LINK_IOS_CONNECTION_STATE.
        GetStatusReq req = new GetStatusReq.Builder(DurianConstants.StatusIndex.AVP_PROFILE_CONNECT).build();
        BeeError result = getBeeProManager().getVendorClient().sendAppReq(req);
        if (result.code == 0) {
            waitSyncAck();
            return true;
        } else {
            ZLogger.w("getIosConnectionState failed: " + result.message);
            isSyncAborted = true;
            notifyStateChanged(STATE_DATA_SYNC_FAILED, true);
            return false;
        }
    }

    private boolean getBudLocation() {
        if (!innerCheck()) {
            return false;
        }

        notifyStateChanged(STATE_DATA_SYNC_BUD_LOCATION, true);
        isNeedSyncLock = true;
        // Acknowledged by Durian device-info type 4 while in the bud location step.
        GetStatusReq req = new GetStatusReq.Builder(DurianConstants.StatusIndex.AVP_BUD_LOCAL).build();
        BeeError result = getBeeProManager().getVendorClient().sendAppReq(req);
        if (result.code == 0) {
            waitSyncAck();
            return true;
        } else {
            ZLogger.w("getBudLocation failed: " + result.message);
            isSyncAborted = true;
            notifyStateChanged(STATE_DATA_SYNC_FAILED, true);
            return false;
        }
    }

    private boolean getDoubleClickMmi() {
        if (!innerCheck()) {
            return false;
        }

        notifyStateChanged(STATE_DATA_SYNC_DOUBLE_CLICK_MMI, true);
        isNeedSyncLock = true;
        // Acknowledged by Durian device-info type 6 during the double-click step.
        GetStatusReq req = new GetStatusReq.Builder(DurianConstants.StatusIndex.AVP_CONTROL_SET).build();
        BeeError result = getBeeProManager().getVendorClient().sendAppReq(req);
        if (result.code == 0) {
            waitSyncAck();
            return true;
        } else {
            ZLogger.w("getDoubleClickMmi failed: " + result.message);
            isSyncAborted = true;
            notifyStateChanged(STATE_DATA_SYNC_FAILED, true);
            return false;
        }
    }

    private boolean getLongPressMmi() {
        if (!innerCheck()) {
            return false;
        }

        notifyStateChanged(STATE_DATA_SYNC_LONG_PRESS_MMI, true);
        isNeedSyncLock = true;
        // Acknowledged by Durian device-info type 7 during the long-press step.
        GetStatusReq req = new GetStatusReq.Builder(DurianConstants.StatusIndex.AVP_CLICK_SET).build();
        BeeError result = getBeeProManager().getVendorClient().sendAppReq(req);
        if (result.code == 0) {
            waitSyncAck();
            return true;
        } else {
            ZLogger.w("getLongPressMmi failed: " + result.message);
            isSyncAborted = true;
            notifyStateChanged(STATE_DATA_SYNC_FAILED, true);
            return false;
        }
    }

    private boolean getAncMode() {
        if (!innerCheck()) {
            return false;
        }

        notifyStateChanged(STATE_DATA_SYNC_ANC_MODE, true);
        isNeedSyncLock = true;
        // Acknowledged by Durian device-info type 2, which also stores the listening mode in the
        // entity.
        GetStatusReq req = new GetStatusReq.Builder(DurianConstants.StatusIndex.ANC_MODE).build();
        BeeError result = getBeeProManager().getVendorClient().sendAppReq(req);
        if (result.code == 0) {
            waitSyncAck();
            return true;
        } else {
            ZLogger.w("getAncMode failed: " + result.message);
            isSyncAborted = true;
            notifyStateChanged(STATE_DATA_SYNC_FAILED, true);
            return false;
        }
    }

    private boolean getAncAptCycle() {
        if (!innerCheck()) {
            return false;
        }

        notifyStateChanged(STATE_DATA_SYNC_ANC_APT_CYCLE, true);
        isNeedSyncLock = true;
        // Acknowledged by Durian device-info type 9 during the ANC/APT cycle step.
        GetStatusReq req = new GetStatusReq.Builder(DurianConstants.StatusIndex.AVP_ANC_APT_CYCLE).build();
        BeeError result = getBeeProManager().getVendorClient().sendAppReq(req);
        if (result.code == 0) {
            waitSyncAck();
            return true;
        } else {
            ZLogger.w("getAncAptCycle failed: " + result.message);
            isSyncAborted = true;
            notifyStateChanged(STATE_DATA_SYNC_FAILED, true);
            return false;
        }
    }

    private boolean loadDurianVersion() {
        if (!innerCheck()) {
            return false;
        }

        notifyStateChanged(STATE_DATA_SYNC_DURIAN_VERSION, true);
        isNeedSyncLock = true;
        // This step can be released either by Durian device-info type 1 or by vendor index 31 with
        // a non-zero status, both checked against STATE_DATA_SYNC_DURIAN_VERSION.
        GetStatusReq req = new GetStatusReq.Builder(DurianConstants.StatusIndex.AVP_RWS_VER).build();
        BeeError result = getBeeProManager().getVendorClient().sendAppReq(req);
        if (result.code == 0) {
            waitSyncAck();
            return true;
        } else {
            ZLogger.w("loadDurianVersion failed: " + result.message);
            isSyncAborted = true;
            notifyStateChanged(STATE_DATA_SYNC_FAILED, true);
            return false;
        }
    }

    @Override
    public void dumpDeviceInfo() {
        super.dumpDeviceInfo();

        // Logs the cached DeviceInfo after the base dump.
        DeviceInfo deviceInfo = getBeeProManager().getDeviceInfo();
        ZLogger.v(deviceInfo.toString());
    }

    @Override
    public boolean processSyncProcedure() {
        // Read once at the start; every capability branch below tests this same snapshot.
        DeviceInfo deviceInfo = getBeeProManager().getDeviceInfo();
        if (deviceInfo.isMultiLinkSupported()) {
            if (!getMultiLinkState()) return false;
        } else {
            ZLogger.v("multi link not supported");
        }

        if (deviceInfo.isDurianSupported()) {
            ZLogger.v("sync durian info...");

            // The version step must finish before DurianDeviceInfo is read, because the spec
            // version tested next decides which further steps run.
            if (!loadDurianVersion()) return false;

            DurianDeviceInfo durianDeviceInfo = getDurianModelClient().getDurianDeviceInfo();
            ZLogger.v(durianDeviceInfo.toString());

            // Only spec version 1 gets the iOS, MMI, noise-control, bud-location and ear-detection
            // steps; any other value skips straight to the device id section.
            if (durianDeviceInfo.getSpecVersion() == 1) {
                if (deviceInfo.isMultiLinkSupported()) {
                    // The iOS connection state is fetched first because the settings steps below
                    // run only when the refreshed DurianDeviceInfo reports iOS as connected.
                    if (!getIosConnectionState()) return false;

                    if (durianDeviceInfo.isIosConnected()) {
                        ZLogger.v("iOS Connected");

                        if (durianDeviceInfo.isDoubleClickSupported()) {
                            if (!getDoubleClickMmi()) return false;
                        }

                        if (durianDeviceInfo.isLongPressSupported()) {
                            if (!getLongPressMmi()) return false;
                        }

                        // ANC mode and the ANC/APT cycle are read together and only when noise
                        // control is supported; a failure in either stops the procedure.
                        if (durianDeviceInfo.isNoiseControlSupported()) {
                            if (!getAncMode()) return false;

                            if (!getAncAptCycle()) return false;
                        }

                        if (!getBudLocation()) return false;
                    } else {
                        ZLogger.v("iOS not Connected");
                    }
                }

                // Within spec version 1, ear detection depends only on its own flag, not on
                // multi-link or the iOS connection.
                if (deviceInfo.isEarDetectionSupported()) {
                    if (!getEarDetectionStatus()) return false;
                } else {
                    ZLogger.v("ear detection not supported");
                }
            }
        }

        // The device id and the two single-channel ids are read together; a failure in the first
        // skips the second.
        if (deviceInfo.isDeviceIdSupported()) {
            //get device id
            if (!getDeviceId()) return false;

            if (!getSingleDeviceId()) return false;
        } else {
            ZLogger.v("deviceid if not supported");
        }

        // Reached only when every selected step returned true. Any earlier false return skips this
        // dump and returns false to the caller.
        dumpDeviceInfo();

        return true;
    }

    @Override
    public String getTag() {
        // Short label that identifies this manager.
        return "Durian";
    }
}
