// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.dfu.model;

import com.realsil.sdk.dfu.image.pack.SubFileInfo;
import com.realsil.sdk.dfu.image.stream.BaseBinInputStream;

import java.util.ArrayList;
import java.util.List;

/** A parsed image file and the result of its checks (status 4096 = fit for this device). */
public class BinInfo {
    public int status;
    public String fileName;
    public String path;
    public boolean isPackFile;
    public int updateBank;
    public int icType;
    public int version;
    public long fileSize;
    public final List<SubFileInfo> subFiles = new ArrayList<>();

    public List<SubFileInfo> getSubFileInfos(int bank) { return subFiles; }

    public BaseBinInputStream getSingleBinInputStream() {
        return subFiles.isEmpty() ? null : subFiles.get(0).getBinInputStream(null, icType);
    }

    /** Version of the app config image (id 10134) the file carries, 0 when it has none. */
    public int getAppUiParameterVersion(int bank) {
        for (SubFileInfo s : subFiles) if (s.binId == 10134) return s.version;
        return 0;
    }

    @Override
    public String toString() {
        return "BinInfo{status=" + status + ", fileName=" + fileName + ", pack=" + isPackFile + ", icType=" + icType + ", images=" + subFiles.size() + "}";
    }
}
