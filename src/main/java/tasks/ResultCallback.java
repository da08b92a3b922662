/*
 * Receives a finished task's outcome: the exception on failure, otherwise the result.
 */
package tasks;

public interface ResultCallback {
    void onComplete(Exception exc, Object obj);
}
