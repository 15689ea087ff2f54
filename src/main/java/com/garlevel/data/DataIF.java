/*
 * Callbacks the frame layer uses to write packed bytes, post frames, report errors and deliver
 * verified frames; DataConn implements them.
 */
package com.garlevel.data;

public interface DataIF {
    public void onRxCmdToParser(DataFrame f);
    public void onFrameTx(DataFrame f);
    public void onFrameTxError(DataFrames.TxState.eError ret);
    public void onFrameRxError(DataFrames.RxState.eError ret);
    public void onPhyTx(byte[] data);
    public void onDataReadDone();
}
