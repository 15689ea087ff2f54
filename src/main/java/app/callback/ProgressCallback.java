/*
 * Adds a no-argument onProgress handler beside the inherited int handler.
 */
package app.callback;

public abstract class ProgressCallback extends BaseCallback {
    public abstract void onProgress();
}
