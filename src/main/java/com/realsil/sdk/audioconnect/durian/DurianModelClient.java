/*
 * Decodes earbud packets for the Durian feature set into one shared DurianDeviceInfo and passes
 * each change on to the registered DurianModelCallback listeners. One process-wide instance is
 * created by initialize and fetched with getInstance, and getVersion asks the device for the
 * version status index. processEventPacket handles status pushes (event 0x0019, whose first byte
 * selects the field) and single-field events 0x2100 to 0x2106; each branch calls a setter and then
 * calls onDeviceInfoChanged with the matching INDICATOR code. processAckPacket maps acks for
 * commands 0x1100 to 0x1104 to Operation ids for notifyOperationComplete. Both return false for
 * ids they do not handle.
 */
package com.realsil.sdk.audioconnect.durian;

import android.content.Context;

import com.realsil.sdk.bbpro.core.BeeError;
import com.realsil.sdk.bbpro.core.transportlayer.AckPacket;
import com.realsil.sdk.bbpro.core.transportlayer.TransportLayerPacket;
import com.realsil.sdk.bbpro.internal.ModelClient;
import com.realsil.sdk.bbpro.profile.GetStatusReq;
import com.realsil.sdk.core.logger.ZLogger;

import java.nio.charset.StandardCharsets;

public class DurianModelClient extends ModelClient<DurianModelCallback> {
    /**
     * Declared volatile so that the double-checked null test in initialize sees a fully built
     * instance across threads.
     */
    public static volatile DurianModelClient instance;

    /**
     * Created lazily by getDurianDeviceInfo; the handlers always go through that method, so the
     * first event never finds it null.
     */
    public DurianDeviceInfo durianDeviceInfo;

    public DurianModelClient(Context context) {
        super(context);
    }

    /**
     * Returns null, after logging a warning, when initialize has not run yet.
     */
    public static DurianModelClient getInstance() {
        if(instance==null){
            ZLogger.w("please call setup(Context, BeeProManager) first");
        }
        return instance;
    }

    /**
     * Only the first call creates the instance, and later calls keep it even with another Context.
     * The application context is stored, so an Activity passed here is not held.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (DurianModelClient.class) {
                if (instance == null) {
                    instance = new DurianModelClient(context.getApplicationContext());
                }
            }
        }
    }

    /**
     * Callers get the same object that the event handler updates, not a snapshot.
     */
    public DurianDeviceInfo getDurianDeviceInfo() {
        if (durianDeviceInfo == null) {
            durianDeviceInfo = new DurianDeviceInfo();
        }
        return durianDeviceInfo;
    }

    /**
     * Returns only the result of sending the request; a version from the device is stored by the
     * AVP_RWS_VER branch of processEventPacket.
     */
    public BeeError getVersion() {
        GetStatusReq getStatusReq = new GetStatusReq.Builder(DurianConstants.StatusIndex.AVP_RWS_VER)
                .build();
        return sendAppReq(getStatusReq);
    }

    @Override
    public int getVendorCmd() {
        return 0;
    }

    @Override
    public int getVendorEvent() {
        return 0;
    }

    @Override
    public boolean processEventPacket(TransportLayerPacket packet) {
        short eventId = packet.getOpcode();
        // Every branch reads this array. In event 0x0019 its first byte is the status index and
        // the values start at index 1; in the 0x21xx events the values start at index 0.
        byte[] payload = packet.getParameters();
        byte[] parameters = packet.getPayload();
        switch (eventId) {
            // pushed status information, first byte is the status index
            case 0x0019: {
                byte infoIndex = payload[0];
                switch (infoIndex) {
                    case DurianConstants.StatusIndex.AVP_RWS_VER: {
                        // These defaults of 0 apply when the push is short, e.g. a 2-byte payload
                        // sets the major version but leaves specVersion at 0.
                        byte majorVersion = 0;
                        int minorVersion = 0;
                        if (payload.length >= 2) {
                            majorVersion = payload[1];
                        }
                        if (payload.length >= 3) {
                            // The byte widens with its sign into an int, e.g. 0x01 gives
                            // specVersion 1.
                            minorVersion = payload[2];
                        }
                        // Stored before the callbacks run, so each listener reads the new version
                        // from the shared object.
                        getDurianDeviceInfo().setDurianVersion(majorVersion, minorVersion);
                        // Each listener gets the same DurianDeviceInfo plus an indicator; with no
                        // listeners the update is still kept and only a log line is written.
                        if (mCallbacks != null && mCallbacks.size() > 0) {
                            for (DurianModelCallback callback : mCallbacks) {
                                callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_DURIAN_VERSION, getDurianDeviceInfo());
                            }
                        } else {
                            ZLogger.v(VDBG, "no callback registed");
                        }
                    }
                    break;

                    case DurianConstants.StatusIndex.AVP_MULTI_LINK_STATE: {
                        // setMultiLinkState treats only a value of 1 as enabled.
                        getDurianDeviceInfo().setMultiLinkState(payload[1]);
                        if (mCallbacks != null && mCallbacks.size() > 0) {
                            for (DurianModelCallback callback : mCallbacks) {
                                callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_MULTI_LINK_STATE, getDurianDeviceInfo());
                            }
                        } else {
                            ZLogger.v(VDBG, "no callback registed");
                        }
                    }
                    break;

                    case DurianConstants.StatusIndex.AVP_PROFILE_CONNECT: {
                        // Only a byte of 1 counts as connected.
                        getDurianDeviceInfo().setIosConnected(payload[1] == 1);
                        if (mCallbacks != null && mCallbacks.size() > 0) {
                            for (DurianModelCallback callback : mCallbacks) {
                                callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_MULTI_LINK_IOS_CONNECTION_STATE, getDurianDeviceInfo());
                            }
                        } else {
                            ZLogger.v(VDBG, "no callback registed");
                        }
                    }
                    break;

                    case DurianConstants.StatusIndex.AVP_CONTROL_SET: {
                        // payload[1] goes to the right bud and payload[2] to the left.
                        getDurianDeviceInfo().setDoubleClickMmi(payload[1], payload[2]);
                        if (mCallbacks != null && mCallbacks.size() > 0) {
                            for (DurianModelCallback callback : mCallbacks) {
                                callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_DOUBLE_MMI, getDurianDeviceInfo());
                            }
                        } else {
                            ZLogger.v(VDBG, "no callback registed");
                        }
                    }
                    break;

                    case DurianConstants.StatusIndex.AVP_CLICK_SET: {
                        // One byte carries both buds, with bit 0 for the right bud and bit 1 for
                        // the left; e.g. 0x02 gives right 0 and left 1, and 0x03 gives 1 and 1.
                        getDurianDeviceInfo().setLongPressMmi((byte) (payload[1] & 0x01), (byte) ((payload[1] & 0x02) >> 1));
                        if (mCallbacks != null && mCallbacks.size() > 0) {
                            for (DurianModelCallback callback : mCallbacks) {
                                callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_LONG_PRESS_MMI, getDurianDeviceInfo());
                            }
                        } else {
                            ZLogger.v(VDBG, "no callback registed");
                        }
                    }
                    break;

                    case DurianConstants.StatusIndex.AVP_ANC_APT_CYCLE: {
                        getDurianDeviceInfo().setAncCycleMode(payload[1]);
                        if (mCallbacks != null && mCallbacks.size() > 0) {
                            for (DurianModelCallback callback : mCallbacks) {
                                callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_ANC_CYCLE_MODE, getDurianDeviceInfo());
                            }
                        } else {
                            ZLogger.v(VDBG, "no callback registed");
                        }
                    }
                    break;

                    case DurianConstants.StatusIndex.AVP_BUD_LOCAL: {
                        // Both bud bytes are required; a shorter push is dropped and no callback
                        // runs.
                        if (payload.length >= 3) {
                            getDurianDeviceInfo().setBudLocation(payload[1], payload[2]);
                            if (mCallbacks != null && mCallbacks.size() > 0) {
                                for (DurianModelCallback callback : mCallbacks) {
                                    callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_BUD_LOCATION, getDurianDeviceInfo());
                                }
                            } else {
                                ZLogger.v(VDBG, "no callback registed");
                            }
                        }
                    }
                    break;

                    case DurianConstants.StatusIndex.ANC_MODE: {
                        // Without the mode byte, nothing is stored and no listener is told.
                        if (payload.length >= 2) {
                            getDurianDeviceInfo().setListeningMode(payload[1]);
                            if (mCallbacks != null && mCallbacks.size() > 0) {
                                for (DurianModelCallback callback : mCallbacks) {
                                    callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_LISTENING_MODE, getDurianDeviceInfo());
                                }
                            } else {
                                ZLogger.v(VDBG, "no callback registed");
                            }
                        }
                    }
                    break;
                }
            }
            // A status index that matches no case above still reaches this break, so the packet is
            // reported as handled.
            break;

            // bud location
            case 0x2100: {
                // Same right-then-left order as the status push, but the values start at
                // payload[0] because this event has no index byte.
                if (payload != null && payload.length >= 2) {
                    getDurianDeviceInfo().setBudLocation(payload[0], payload[1]);
                    if (mCallbacks != null && mCallbacks.size() > 0) {
                        for (DurianModelCallback callback : mCallbacks) {
                            callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_BUD_LOCATION, getDurianDeviceInfo());
                        }
                    } else {
                        ZLogger.v(VDBG, "no callback registed");
                    }
                }
            }
            break;

            // listening mode
            case 0x2101: {
                if (payload != null && payload.length >= 1) {
                    getDurianDeviceInfo().setListeningMode(payload[0]);
                    if (mCallbacks != null && mCallbacks.size() > 0) {
                        for (DurianModelCallback callback : mCallbacks) {
                            callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_LISTENING_MODE, getDurianDeviceInfo());
                        }
                    } else {
                        ZLogger.v(VDBG, "no callback registed");
                    }
                }
            }
            break;

            // iOS connection state
            case 0x2102: {
                if (payload != null && payload.length >= 1) {
                    getDurianDeviceInfo().setIosConnected(payload[0] == 1);
                    if (mCallbacks != null && mCallbacks.size() > 0) {
                        for (DurianModelCallback callback : mCallbacks) {
                            callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_MULTI_LINK_IOS_CONNECTION_STATE, getDurianDeviceInfo());
                        }
                    } else {
                        ZLogger.v(VDBG, "no callback registed");
                    }
                }
            }
            break;

            // remote legacy name
            case 0x2103: {
                if (payload != null && payload.length >= 1) {
                    // Decoded as UTF-8; trim removes leading and trailing characters at or below a
                    // space, including NUL padding.
                    String deviceName = new String(payload, 0, payload.length, StandardCharsets.UTF_8)
                            .trim();
                    // The name is written to the vendor client's device info; listeners still
                    // receive the shared DurianDeviceInfo with INDICATOR_LEGACY_NAME.
                    getVendorClient().getDeviceInfo().setBrEdrName(deviceName);
                    if (mCallbacks != null && mCallbacks.size() > 0) {
                        for (DurianModelCallback callback : mCallbacks) {
                            callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_LEGACY_NAME, getDurianDeviceInfo());
                        }
                    } else {
                        ZLogger.v(VDBG, "no callback registed");
                    }
                }
            }
            break;

            // double click mmi
            case 0x2104: {
                if (payload != null && payload.length >= 2) {
                    // Right bud from payload[0], left from payload[1].
                    getDurianDeviceInfo().setDoubleClickMmi(payload[0], payload[1]);
                    if (mCallbacks != null && mCallbacks.size() > 0) {
                        for (DurianModelCallback callback : mCallbacks) {
                            callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_DOUBLE_MMI, getDurianDeviceInfo());
                        }
                    } else {
                        ZLogger.v(VDBG, "no callback registed");
                    }
                }
            }
            break;

            // long press mmi
            case 0x2105: {
                if (payload != null && payload.length >= 1) {
                    // Same bit split as the status push: bit 0 for the right bud and bit 1 for the
                    // left, read from payload[0].
                    getDurianDeviceInfo().setLongPressMmi((byte) (payload[0] & 0x01), (byte) ((payload[0] & 0x02) >> 1));
                    if (mCallbacks != null && mCallbacks.size() > 0) {
                        for (DurianModelCallback callback : mCallbacks) {
                            callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_LONG_PRESS_MMI, getDurianDeviceInfo());
                        }
                    } else {
                        ZLogger.v(VDBG, "no callback registed");
                    }
                }
            }
            break;

            // anc/apt cycle mode
            case 0x2106: {
                if (payload != null && payload.length >= 1) {
                    getDurianDeviceInfo().setAncCycleMode(payload[0]);
                    if (mCallbacks != null && mCallbacks.size() > 0) {
                        for (DurianModelCallback callback : mCallbacks) {
                            callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_ANC_CYCLE_MODE, getDurianDeviceInfo());
                        }
                    } else {
                        ZLogger.v(VDBG, "no callback registed");
                    }
                }
            }
            break;
            default:
                // Any other event id reports the packet as not handled by this client.
                return false;
        }
        return true;
    }


    @Override
    public boolean processAckPacket(AckPacket packet) {
        // The id of the command this ack answers, compared with the five command codes below.
        short commandId = packet.getToAckId();
        byte status = packet.getStatus();
        switch (commandId) {
            // CMD_AVP_LD_EN
            case 0x1100: {
                // For 0x1100, status 1 or 2 completes the operation as not supported. On any other
                // status, callbacks get the ear-detection indicator when specVersion is below 1;
                // from specVersion 1 on, the operation completes with the ack status.
                if (status == 2 || status == 1) {
                    ZLogger.w("CMD_AVP_LD_EN not supported");
                    notifyOperationComplete(DurianConstants.Operation.SET_EAR_DETECTION_STATE, status);
                } else if (getDurianDeviceInfo().getSpecVersion() < 1) {
                    if (mCallbacks != null && mCallbacks.size() > 0) {
                        for (DurianModelCallback callback : mCallbacks) {
                            callback.onDeviceInfoChanged(DurianDeviceInfo.INDICATOR_EAR_DETECTION_STATE, getDurianDeviceInfo());
                        }
                    } else {
                        ZLogger.v(VDBG, "no callback registed");
                    }
                } else {
                    notifyOperationComplete(DurianConstants.Operation.SET_EAR_DETECTION_STATE, status);
                }
            }
            break;

            // CMD_AVP_ANC_CYCLE_SET
            case 0x1101: {
                // Here status 1 or 2 only adds a warning, and the operation still completes with
                // the raw status, unlike the 0x1100 branch.
                if (status == 2 || status == 1) {
                    ZLogger.w("CMD_AVP_ANC_CYCLE_SET not supported");
                }
                notifyOperationComplete(DurianConstants.Operation.SET_ANC_APT_CYCLE_MODE, status);
            }
            break;

            // CMD_AVP_CLICK_SET
            case 0x1102: {
                if (status == 2 || status == 1) {
                    ZLogger.w("CMD_AVP_CLICK_SET not supported");
                }
                // The click-set ack completes the Pro key-map operation, while 0x1103 below
                // completes the Durian 2 key map.
                notifyOperationComplete(DurianConstants.Operation.SET_DURIAN_PRO_KEY_MAP, status);
            }
            break;

            // CMD_AVP_CONTROL_SETTINGS
            case 0x1103: {
                if (status == 2 || status == 1) {
                    ZLogger.w("CMD_AVP_CONTROL_SETTINGS not supported");
                }
                notifyOperationComplete(DurianConstants.Operation.SET_DURIAN_2_KEY_MAP, status);
            }
            break;

            // CMD_AVP_ANC_SETTINGS
            case 0x1104: {
                if (status == 2 || status == 1) {
                    ZLogger.w("CMD_AVP_ANC_SETTINGS not supported");
                }
                notifyOperationComplete(DurianConstants.Operation.SET_ANC_SETTINGS, status);
            }
            break;

            default:
                // Acks for any other command are reported as not handled.
                return false;
        }

        return true;
    }
}
