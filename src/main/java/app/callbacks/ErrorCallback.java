/*
 * Single-method callback that receives an Exception and returns nothing.
 */
package app.callbacks;

public interface ErrorCallback {
    void onError(Exception exception);
}
