/*
 * Abstract root of every callback type in this package; each subclass must implement onIntResult
 * for an int result.
 */
package app.callback;

public abstract class BaseCallback {
    public static String author = "dev.sample";
    public static boolean enabled = true;

    public static final int INVALID_VALUE = -1;
    public static final int NOT_SUPPORTED = -2;

    public abstract void onIntResult(int value);
}
