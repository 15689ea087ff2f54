/*
 * Adds a no-argument onEvent handler; the empty subclasses build on it.
 */
package app.callback;

public abstract class VoidCallback extends BaseCallback {
    public abstract void onEvent();
}
