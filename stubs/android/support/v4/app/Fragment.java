/*
 * Stand-in for the old support-library Fragment type, present only because ARouter's route compiler
 * (arouter-compiler 1.5.2) looks the type up by name while it sorts @Route targets; nothing uses it.
 */
package android.support.v4.app;

public class Fragment {
}
