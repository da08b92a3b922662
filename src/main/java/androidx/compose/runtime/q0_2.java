package androidx.compose.runtime;

/**
 * Holds the callback holder (b) whose completion callback UiTask's task 9 runs.
 */
public final class q0_2 {
    public Object b;
}
