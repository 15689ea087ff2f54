// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.DfuConstants;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.image.pack.SubFileInfo;
import com.realsil.sdk.dfu.model.BinInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the image files of the stand-in device. Layout (little endian): "OTA1", IC type (1 byte),
 * image count n (1 byte), n headers {image id u16, version u32, size u32}, then the n payloads.
 * With the version check on, every image must be newer than the one the device holds
 * (check mode 1 also accepts an equal version); with the IC check on, the IC type must be the
 * primary one. A file that fails a check still loads, with its status telling why.
 */
public class BinFactory {
    public static BinInfo loadImageBinInfo(LoadParams params) throws DfuException {
        if (params == null || params.filePath == null) throw new DfuException("no file", DfuConstants.ERROR_FILE_NOT_FOUND);
        File file = new File(params.filePath);
        if (!file.isFile()) throw new DfuException("file not found: " + params.filePath, DfuConstants.ERROR_FILE_NOT_FOUND);
        byte[] d;
        try (FileInputStream in = new FileInputStream(file)) {
            d = new byte[(int) file.length()];
            int off = 0;
            while (off < d.length) {
                int n = in.read(d, off, d.length - off);
                if (n < 0) break;
                off += n;
            }
        } catch (IOException e) {
            throw new DfuException(e.toString(), DfuConstants.ERROR_FILE_NOT_FOUND);
        }
        if (d.length < 6 || d[0] != 'O' || d[1] != 'T' || d[2] != 'A' || d[3] != '1') {
            throw new DfuException("not an image file", DfuConstants.ERROR_FILE_INVALID);
        }
        BinInfo info = new BinInfo();
        info.path = file.getPath();
        info.fileName = file.getName();
        info.fileSize = d.length;
        info.icType = d[4] & 0xFF;
        int count = d[5] & 0xFF;
        int payload = 6 + count * 10;
        if (count == 0 || d.length < payload) throw new DfuException("truncated header", DfuConstants.ERROR_FILE_INVALID);
        for (int i = 0; i < count; i++) {
            int h = 6 + i * 10;
            int id = u16(d, h), version = u32(d, h + 2), size = u32(d, h + 6);
            if (size < 0 || payload + size > d.length) throw new DfuException("truncated image " + id, DfuConstants.ERROR_FILE_INVALID);
            byte[] data = new byte[size];
            System.arraycopy(d, payload, data, 0, size);
            payload += size;
            info.subFiles.add(new SubFileInfo(info.icType, id, version, data));
        }
        info.isPackFile = count > 1;
        info.version = info.subFiles.get(0).version;
        info.updateBank = params.otaDeviceInfo != null ? params.otaDeviceInfo.getInactiveBank() : 0;
        info.status = DfuConstants.BIN_STATUS_OK;
        if (params.icCheckEnabled && params.primaryIcType != 0 && info.icType != params.primaryIcType) {
            info.status = DfuConstants.BIN_STATUS_IC_TYPE_MISMATCH;
        } else if (params.versionCheckEnabled && params.otaDeviceInfo != null) {
            for (SubFileInfo s : info.subFiles) {
                int current = params.otaDeviceInfo.getVersion(s.binId);
                boolean newer = params.versionCheckMode == 1 ? Integer.compareUnsigned(s.version, current) >= 0
                        : Integer.compareUnsigned(s.version, current) > 0;
                if (current != -1 && !newer) {
                    info.status = DfuConstants.BIN_STATUS_VERSION_NOT_NEWER;
                    break;
                }
            }
        }
        return info;
    }

    private static int u16(byte[] d, int o) { return (d[o] & 0xFF) | ((d[o + 1] & 0xFF) << 8); }

    private static int u32(byte[] d, int o) { return u16(d, o) | (u16(d, o + 2) << 16); }
}
