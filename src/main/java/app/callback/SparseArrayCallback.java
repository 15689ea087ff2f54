/*
 * Adds a handler that receives an Android SparseArray of strings.
 */
package app.callback;

import android.util.SparseArray;

public abstract class SparseArrayCallback extends BaseCallback {
    public abstract void onSparseResult(SparseArray<String> value);
}
