/*
 * Stand-in for the old support-library Fragment type: ARouter's route compiler
 * (arouter-compiler 1.5.2) looks it up while it sorts @Route targets; no route here is a Fragment.
 */
package android.support.v4.app;

public class Fragment {
}
