/*
 * Declares a callback that takes no arguments and returns nothing.
 */
package app.callback2;

public interface VoidCallback {
    void run();
}
