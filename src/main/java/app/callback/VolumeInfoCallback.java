/*
 * Adds a handler that receives an AptVolumeInfo object from the SDK.
 */
package app.callback;

import com.realsil.sdk.bbpro.apt.AptVolumeInfo;

public abstract class VolumeInfoCallback extends BaseCallback {
    public abstract void onVolumeInfo(AptVolumeInfo value);
}
