/*
 * Adds a handler that receives a single byte through onLevelByte.
 */
package app.callback;

public abstract class LevelByteCallback extends BaseCallback {
    public abstract void onLevelByte(byte levelType);
}
