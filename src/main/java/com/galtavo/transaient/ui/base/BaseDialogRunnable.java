/*
 * Defers one of two teardown actions on a BaseDialog so it can run later as a Runnable. With
 * action 0, run calls the dialog's destroyLifecycle. With any other action value, it steps the
 * dialog's LifecycleRegistry down to DESTROYED itself.
 */
package com.galtavo.transaient.ui.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public final class BaseDialogRunnable implements Runnable {

    /**
     * Chooses the branch in run: 0 calls destroyLifecycle, and any other value walks the registry
     * by hand.
     */
    public final int action;

    public final BaseDialog dialog;

    public BaseDialogRunnable(BaseDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        int action = this.action;
        BaseDialog dialog = this.dialog;
        switch (action) {
            case 0:
                dialog.destroyLifecycle();
                return;
            default:
                // drives a created lifecycle down to DESTROYED
                LifecycleRegistry registry = dialog.lifecycleRegistry;
                // Only a registry at CREATED or later receives events; a registry in INITIALIZED
                // or DESTROYED is left as it is.
                if (registry.getCurrentState().compareTo(Lifecycle.State.CREATED) >= 0) {
                    // From STARTED or RESUMED, ON_PAUSE and then ON_STOP are sent first, so the
                    // registry passes through each state in order; from CREATED, only ON_DESTROY
                    // is sent.
                    if (registry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    }
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                    return;
                }
                return;
        }
    }
}
