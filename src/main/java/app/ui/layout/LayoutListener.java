/*
 * Declares a readiness query and a start action, with no state of its own.
 */
package app.ui.layout;

public interface LayoutListener {
    boolean isReady();
    void start();
}
