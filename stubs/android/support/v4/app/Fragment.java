/*
 * Stand-in for the old support library (android.support.*, superseded by androidx and not on the class
 * path): the SmartRefreshLayout AARs served here (io.github.scwang90 2.0.5) were built against it and
 * are not jetified, and ARouter's route compiler (arouter-compiler 1.5.2) looks this type up by name
 * while it sorts @Route targets. Only the types and members their bytecode names.
 */
package android.support.v4.app;

/** Never instantiated. */
public abstract class Fragment {
}
