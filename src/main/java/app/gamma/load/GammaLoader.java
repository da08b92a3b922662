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

    public LoadLayout getLoadLayout() {
        return layout;
    }

    /**
     * show the given state
     *
     * @param clazz state
     * @param callback view callback
     */
    public final void showState(Class clazz, ViewInitCallback callback) {
        layout.showCallback(clazz);
        if (callback != null) {
            layout.setCallBack(clazz, callback::onInit);
        }
    }

    /**
     * show the given state without a callback
     *
     * @param clazz state
     */
    public final void showDefaultState(Class clazz) {
        // Same as showState with no view initialisation callback.
        layout.showCallback(clazz);
    }
}
