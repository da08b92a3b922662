package app.offline;

/**
 * Reports partial and full results as string pairs, or an error.
 */
public interface ResultCallback {
    void onError(Throwable th);

    void onFullResult(String str, String str2);

    void onPartialResult(String str, String str2);
}
