// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core.bluetooth.scanner;

import android.os.Parcel;
import android.os.Parcelable;

import com.realsil.sdk.core.bluetooth.scanner.compat.CompatScanFilter;

import java.util.ArrayList;
import java.util.List;

/** What a scan looks for. Scan modes: 0 dual, 17 LE, 18 LE strict, 32 classic, 33 classic strict. */
public class ScannerParams implements Parcelable {
    private int scanMode = 0;
    private long scanPeriod = 10000;
    private String nameFilter;
    private String addressFilter;
    private int rssiFilter = -1000;
    private boolean connectable = false;
    private boolean nameNullable = true;
    private int scanMechanism = 0;
    private List<CompatScanFilter> scanFilters = new ArrayList<>();

    public ScannerParams() {}

    public ScannerParams(int scanMode) { this.scanMode = scanMode; }

    public int getScanMode() { return scanMode; }
    public void setScanMode(int scanMode) { this.scanMode = scanMode; }
    public long getScanPeriod() { return scanPeriod; }
    public void setScanPeriod(long scanPeriod) { this.scanPeriod = scanPeriod; }
    public String getNameFilter() { return nameFilter; }
    public void setNameFilter(String nameFilter) { this.nameFilter = nameFilter; }
    public String getAddressFilter() { return addressFilter; }
    public void setAddressFilter(String addressFilter) { this.addressFilter = addressFilter; }
    public int getRssiFilter() { return rssiFilter; }
    public void setRssiFilter(int rssiFilter) { this.rssiFilter = rssiFilter; }
    public boolean isConnectable() { return connectable; }
    public void setConnectable(boolean connectable) { this.connectable = connectable; }
    public boolean isNameNullable() { return nameNullable; }
    public void setNameNullable(boolean nameNullable) { this.nameNullable = nameNullable; }
    public int getScanMechanism() { return scanMechanism; }
    public void setScanMechanism(int scanMechanism) { this.scanMechanism = scanMechanism; }
    public List<CompatScanFilter> getScanFilters() { return scanFilters; }
    public void setScanFilters(List<CompatScanFilter> filters) { this.scanFilters = filters == null ? new ArrayList<>() : filters; }

    protected ScannerParams(Parcel in) {
        scanMode = in.readInt();
        scanPeriod = in.readLong();
        nameFilter = in.readString();
        addressFilter = in.readString();
        rssiFilter = in.readInt();
        connectable = in.readByte() != 0;
        nameNullable = in.readByte() != 0;
        scanMechanism = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scanMode);
        dest.writeLong(scanPeriod);
        dest.writeString(nameFilter);
        dest.writeString(addressFilter);
        dest.writeInt(rssiFilter);
        dest.writeByte((byte) (connectable ? 1 : 0));
        dest.writeByte((byte) (nameNullable ? 1 : 0));
        dest.writeInt(scanMechanism);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ScannerParams> CREATOR = new Creator<ScannerParams>() {
        @Override
        public ScannerParams createFromParcel(Parcel in) { return new ScannerParams(in); }

        @Override
        public ScannerParams[] newArray(int size) { return new ScannerParams[size]; }
    };
}
