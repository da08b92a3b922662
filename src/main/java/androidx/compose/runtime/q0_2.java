package androidx.compose.runtime;

/**
 * Holds the callback holder whose completion callback UiTask's task 9 runs.
 */
public final class q0_2 {
    public Object callbackHolder;
}
