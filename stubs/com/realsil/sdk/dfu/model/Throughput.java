// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.dfu.model;


public class Throughput {
    public long bytesSent;
    public long elapsedMillis;

    public long getBytesSent() { return bytesSent; }
    public void setBytesSent(long v) { bytesSent = v; }
    public long getElapsedMillis() { return elapsedMillis; }
    public void setElapsedMillis(long v) { elapsedMillis = v; }
}
