/*
 * Static setup fixes zero at 0, builds a StackTraceElement whose class name starts with
 * "_COROUTINE." and resolves the canonical names of BaseContinuation and StackTraceRecovery. Each
 * name falls back to a fixed string when its lookup throws.
 */
package coroutines;

import app.beauty.ResultKt;

import frames.BaseContinuation;

import results.ResultWrapper;

public abstract class StackTraceRecovery {

    public static final int zero;

    static {
        zero = 0;
        Throwable throwable = new Exception();
        String str = com.bumptech.glide.c.class.getSimpleName();
        // Element 0 of a freshly created exception is this initializer's own frame, so the new
        // element borrows its file name and line number.
        StackTraceElement stackTraceElement = throwable.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(str), "_", stackTraceElement.getFileName(), stackTraceElement.getLineNumber());

        Object result;
        try {
            result = BaseContinuation.class.getCanonicalName();
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        String baseContinuationImplClassName = (String) (ResultWrapper.exceptionOrNull(result) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : result);

        Object result2;
        try {
            result2 = StackTraceRecovery.class.getCanonicalName();
        } catch (Throwable e2) {
            result2 = ResultKt.createFailure(e2);
        }
        String stackTraceRecoveryClassName = (String) (ResultWrapper.exceptionOrNull(result2) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : result2);
    }
}
