/*
 * Adds an int-valued count handler beside the inherited onIntResult.
 */
package app.callback;

public abstract class CountCallback extends BaseCallback {
    public abstract void onCount(int value);
}
