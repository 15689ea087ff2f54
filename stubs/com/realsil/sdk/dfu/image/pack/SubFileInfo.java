// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.dfu.image.pack;

import android.content.Context;

import com.realsil.sdk.dfu.image.stream.BaseBinInputStream;

/** One image inside an image file. */
public class SubFileInfo {
    public int icType;
    public int size;
    public int binId;
    public int version;
    byte[] data;

    public SubFileInfo(int icType, int binId, int version, byte[] data) {
        this.icType = icType;
        this.binId = binId;
        this.version = version;
        this.data = data;
        this.size = data.length;
    }

    public BaseBinInputStream getBinInputStream(Context context, int icType) {
        return new BaseBinInputStream(data, binId, 1);
    }

    public int wrapperBitNumber() { return 32; }
}
