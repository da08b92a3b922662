package app.gamma.load;

import com.zenderex.gamma.core.LoadLayout;

/**
 * Handle to the load layout created for a registered target.
 */
public final class GammaLoader {
    /**
     * Set by register. The show methods need a loader returned from there.
     */
    public LoadLayout layout;

    /**
     * show the given state
     *
     * @param clazz state
     * @param callback view callback
     */
    public final void showState(Class clazz, ViewInitCallback callback) {
        layout.c(clazz, callback);
    }

    /**
     * show the given state without a callback
     *
     * @param clazz state
     */
    public final void showDefaultState(Class clazz) {
        // Same as showState with no view initialisation callback.
        layout.d(clazz, null);
    }
}
