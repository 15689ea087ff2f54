/*
 * Stand-in for the old support library (android.support.*, superseded by androidx and not on the class
 * path): the SmartRefreshLayout AARs served here (io.github.scwang90 2.0.5) were built against it and
 * are not jetified. Only the types and members their bytecode names; helpers delegate to androidx.
 */
package android.support.v4.app;

import android.app.Activity;

/** Never instantiated: the library only asks whether an activity is one. */
public abstract class FragmentActivity extends Activity {
    public abstract FragmentManager getSupportFragmentManager();
}
