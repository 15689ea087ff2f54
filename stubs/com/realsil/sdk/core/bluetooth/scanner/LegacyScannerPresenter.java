// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.bluetooth.scanner;

import android.content.Context;

/** Classic discovery only; the scan ends when discovery finishes. */
public class LegacyScannerPresenter extends BaseScannerPresenter {
    public LegacyScannerPresenter(Context context, ScannerParams params, ScannerCallback callback) {
        super(context, params, callback);
        mScannerParams.setScanMode(32);
    }

    @Override
    protected boolean classicOnly() { return true; }
}
