/*
 * Receives the parts of a caught failure: its location, the throwable, cause text and stack-trace
 * text.
 */
package com.dalsaria.recovery.callback;

public interface RecoveryCallback {
    void exception(String className, String method, String fileName, int line);

    void throwable(Throwable throwable);

    void cause(String cause);

    void stackTrace(String stackTrace);
}
