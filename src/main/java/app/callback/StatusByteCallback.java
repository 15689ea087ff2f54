/*
 * Adds a handler that receives a single byte through onStatusByte.
 */
package app.callback;

public abstract class StatusByteCallback extends BaseCallback {
    public abstract void onStatusByte(byte statusByte);
}
