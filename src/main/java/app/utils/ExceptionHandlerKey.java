package app.utils;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * The context key of a coroutine exception handler, which the app's handlers pass to their
 * context element.
 */
public final class ExceptionHandlerKey {
    public static final CoroutineExceptionHandler.Key INSTANCE = CoroutineExceptionHandler.Key;

    private ExceptionHandlerKey() {
    }
}
