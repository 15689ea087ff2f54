/*
 * Adds a no-argument completion handler to the inherited int handler.
 */
package app.callback;

public abstract class CompleteCallback extends BaseCallback {
    public abstract void onComplete();
}
