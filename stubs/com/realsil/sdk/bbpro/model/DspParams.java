// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.model;


public class DspParams {
    public byte[] data = new byte[0];

    public byte[] getData() { return data; }
    public void setData(byte[] v) { data = v; }
}
