package com.tordalia.sdk.audioconnect.cloud;

import java.io.File;

/**
 * Result of OtaCloudManager.downloadPack: the saved image file, or why it was not saved.
 */
public abstract class OtaCloudDownloadCallback {
    public void onComplete(File file) {
    }

    public void onError(String message) {
    }
}
