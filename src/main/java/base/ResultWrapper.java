package base;

/**
 * Reads a boxed kotlin.Result value from Java: the exception of a failure made by
 * kotlin.ResultKt.createFailure, or null for a success.
 */
public final class ResultWrapper {
    private ResultWrapper() {
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
