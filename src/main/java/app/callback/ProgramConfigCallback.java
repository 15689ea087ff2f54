/*
 * Adds a handler that receives a ProgramConfigInfo object from the hearing-aid SDK.
 */
package app.callback;

import com.realsil.sdk.audioconnect.hearingaid.entity.ProgramConfigInfo;

public abstract class ProgramConfigCallback extends BaseCallback {
    public abstract void onProgramConfig(ProgramConfigInfo programConfigInfo);
}
