package app.event;

import com.realsil.android.hearinghelper.entity.BtDeviceWrapperInfo;

/**
 * Signal level 1..4 of a found device from its RSSI (dBm). Short.MIN_VALUE means no RSSI was
 * reported and counts as the weakest level.
 */
public final class RssiLevelCalculator {
    private RssiLevelCalculator() {
    }

    public static int calculateLevel(BtDeviceWrapperInfo info) {
        short rssi = info.getDeviceRSSI();
        if (rssi == Short.MIN_VALUE || rssi < -85) {
            return 1;
        } else if (rssi < -70) {
            return 2;
        } else if (rssi < -55) {
            return 3;
        }
        return 4;
    }
}
