/*
 * Adds a handler that receives a single byte through onModeByte.
 */
package app.callback;

public abstract class ModeByteCallback extends BaseCallback {
    public abstract void onModeByte(byte modeType);
}
