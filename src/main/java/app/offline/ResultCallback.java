/*
 * Receives partial and full text-plus-translation results, or an error.
 */
package app.offline;

public interface ResultCallback {
    void onError(Throwable th);

    void onFullResult(String text, String translation);

    void onPartialResult(String text, String translation);
}
