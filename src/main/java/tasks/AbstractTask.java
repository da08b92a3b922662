/*
 * Base cancellation and completion state for tasks: a done flag, a cancelled flag, and an optional
 * listener. The listener is cancelled along with this task and dropped once either flag is set.
 * Flag changes happen under the task's monitor, while the listener's cancel and the onCancelled
 * hook run after the lock is released.
 */
package tasks;

public abstract class AbstractTask implements LinkPolicyCause {
    public boolean done;
    public boolean cancelled;

    public AudioVideoDeviceManagerV2ImplCompanion listener;

    static {
        new NoopTask().markDone();
    }

    /**
     * Returns false only when the task was cancelled. Calling it again on a task that is already
     * done still returns true.
     */
    public final boolean markDone() {
        synchronized (this) {
            if (!this.cancelled) {
                if (this.done) {
                    return true;
                }
                this.done = true;
                this.listener = null;
                return true;
            }
        }
        return false;
    }

    /**
     * The interrupt flag is ignored, since this cancel interrupts no thread.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return cancel();
    }

    /**
     * A finished task cannot be cancelled, and a repeat cancel reports true without running the
     * listener or hook again.
     */
    @Override
    public boolean cancel() {
        AudioVideoDeviceManagerV2ImplCompanion currentListener;
        synchronized (this) {
            if (this.done) {
                return false;
            }
            if (this.cancelled) {
                return true;
            }
            this.cancelled = true;
            currentListener = this.listener;
            this.listener = null;
        }
        if (currentListener != null) {
            currentListener.cancel();
        }
        onCancelled();
        return true;
    }

    public void onCancelled() {
    }

    /**
     * Also reports cancelled when the attached listener, read as an AbstractTask, has been
     * cancelled, so cancelling upstream shows through here.
     */
    public final boolean isCancelled() {
        synchronized (this) {
            if (!this.cancelled) {
                AudioVideoDeviceManagerV2ImplCompanion currentListener = this.listener;
                if (currentListener == null || !((AbstractTask) currentListener).isCancelled()) {
                    return false;
                }
            }
            return true;
        }
    }

    public final boolean isDone() {
        return this.done;
    }
}
