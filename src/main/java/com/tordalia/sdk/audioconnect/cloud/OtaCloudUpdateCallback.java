package com.tordalia.sdk.audioconnect.cloud;

/**
 * Result of OtaCloudManager.checkUpdate: the newest image the server offers, or why none was got.
 */
public abstract class OtaCloudUpdateCallback {
    public void onComplete(OtaUpdateInfo otaUpdateInfo) {
    }

    public void onError(String message) {
    }
}
