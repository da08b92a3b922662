/*
 * Turns an upstream outcome into this task's own. An upstream exception, or one thrown by
 * onSuccess, completes the task with it. A success value is passed to onSuccess, and every outcome
 * is ignored once the task is cancelled.
 */
package tasks;

public abstract class CallbackTask extends AbstractResultTask implements ResultCallback {
    @Override // tasks.ResultCallback
    public final void onComplete(Exception exc, Object obj) {
        if (isCancelled()) {
            return;
        }
        if (exc != null) {
            trySetResult(exc, null);
            return;
        }
        try {
            onSuccess(obj);
        } catch (Exception e) {
            trySetResult(e, null);
        }
    }

    public abstract void onSuccess(Object result);
}
