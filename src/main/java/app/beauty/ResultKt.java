package app.beauty;

import android.util.Log;

import androidx.fragment.app.FragmentManager;

import java.io.Closeable;

/**
 * The helpers that the coroutine bodies written in Java call: the result checks and the close
 * hand on to Kotlin's own runtime; showChildFragment shows a child by its tag.
 */
public final class ResultKt {

    private ResultKt() {
    }

    /** Throws the exception that a failed result holds; any other value passes. */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static void checkResult(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** The failed result that a continuation resumes with. */
    /** The exception that a failed result holds, or null when the result succeeded. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }

    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** Closes the stream; a failure of the close is added to cause when there is one. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    public static void checkNotNull(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    /** Logs a failure that the caller drops. */
    public static void logException(Throwable throwable) {
        Log.e("ResultKt", "dropped failure", throwable);
    }

    public static void showChildFragment(FragmentManager fragmentManager, String tag, FragmentSwitcher switcher) {
        FragmentSwitcherExtKt.showTabFragment(fragmentManager, tag, switcher);
    }
}
