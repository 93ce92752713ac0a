/*
 * Reports whether AutoFitUtils should scale a view's sizes.
 */
package android.arch;

public interface AutoLayoutable {
    boolean isAutoFit();
}
