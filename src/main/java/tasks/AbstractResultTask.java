/*
 * Completes a task with either a result or an exception, hands that outcome to one callback, and
 * lets threads block on it through get. trySetResult and cancel both store the outcome under the
 * task's monitor, wake waiters through releaseWaiters, detach the callback, and call it only after
 * leaving the lock. A waiting get marks its thread's ThreadTaskQueue as owned by the shared
 * WaitHandle. It then runs that queue's tasks while the result is pending and sleeps on the
 * queue's semaphore until releaseWaiters signals it.
 */
package tasks;

import concurrent.ThreadTaskQueue;
import concurrent.WaitHandle;

import java.util.Collection;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class AbstractResultTask extends AbstractTask implements Task {

    /**
     * Created by the first get that has to wait and shared by every later waiter. It is cleared
     * once releaseWaiters has freed them.
     */
    public WaitHandle waitState;

    /**
     * A non-null exception marks failure and takes precedence over result in getResultOrThrow.
     */
    public Exception exception;

    public Object result;

    /**
     * When true, notifyCallback drops the outcome instead of delivering it.
     */
    public boolean skipCallback;

    public ResultCallback callback;

    /**
     * Called while holding the task's monitor. It releases a permit on the handle so a waiter's
     * tryAcquire succeeds. It then releases the semaphore of each queue currently owned by this
     * handle, waking threads blocked in get. The shared weak map is locked while it is iterated.
     */
    public final void releaseWaiters() {
        WaitHandle handle = this.waitState;
        if (handle != null) {
            ((Semaphore) handle.lock).release();
            WeakHashMap weakHashMap = ThreadTaskQueue.queues;
            synchronized (weakHashMap) {
                for (ThreadTaskQueue threadTaskQueue : (Collection<ThreadTaskQueue>) weakHashMap.values()) {
                    if (threadTaskQueue.owner == handle) {
                        threadTaskQueue.semaphore.release();
                    }
                }
            }
            this.waitState = null;
        }
    }

    /**
     * If the task is already done or cancelled, the callback is taken back out and called at once,
     * outside the lock. Otherwise trySetResult or cancel delivers it later. Setting a new callback
     * before completion replaces the earlier one.
     */
    public final void setCallback(ResultCallback resultCallback) {
        ResultCallback pending;
        synchronized (this) {
            this.callback = resultCallback;
            boolean isDone = this.done;
            pending = null;
            if (isDone || isCancelled()) {
                pending = this.callback;
                this.callback = null;
            }
        }
        notifyCallback(pending);
    }

    public final boolean trySetResult(Exception ex, Object obj) {
        ResultCallback resultCallback;
        synchronized (this) {
            // markDone refuses only a cancelled task, and then no outcome is stored and no
            // callback fires.
            if (!markDone()) {
                return false;
            }
            this.result = obj;
            this.exception = ex;
            releaseWaiters();
            resultCallback = this.callback;
            this.callback = null;
        }
        notifyCallback(resultCallback);
        return true;
    }

    /**
     * Reads exception and result after the lock is left, so it relies on the completing call
     * having stored them first.
     */
    public final void notifyCallback(ResultCallback resultCallback) {
        if (resultCallback != null && !this.skipCallback) {
            resultCallback.onComplete(this.exception, this.result);
        }
    }

    @Override
    public final boolean cancel() {
        boolean skip = this.skipCallback;
        // The flag change and listener cancellation happen in AbstractTask. The outcome is
        // recorded only when that succeeds, so cancelling a finished task changes nothing.
        if (!super.cancel()) {
            return false;
        }
        ResultCallback resultCallback;
        synchronized (this) {
            // A later get therefore throws ExecutionException wrapping this CancellationException,
            // and the pending callback receives the same exception.
            this.exception = new CancellationException();
            releaseWaiters();
            resultCallback = this.callback;
            this.callback = null;
            this.skipCallback = skip;
        }
        notifyCallback(resultCallback);
        return true;
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        WaitHandle handle;
        synchronized (this) {
            // A finished or cancelled task answers at once without touching the wait machinery.
            if (isCancelled() || this.done) {
                return getResultOrThrow();
            }
            if (this.waitState == null) {
                this.waitState = new WaitHandle(0);
            }
            handle = this.waitState;
        }
        // Setting the queue's owner lets releaseWaiters find and wake this thread. The previous
        // owner is restored in finally, so a queued task that itself waits on another task leaves
        // the outer wait intact.
        ThreadTaskQueue queue = ThreadTaskQueue.forThread(Thread.currentThread());
        WaitHandle previousOwner = queue.owner;
        queue.owner = handle;
        Semaphore semaphore = queue.semaphore;
        try {
            if (!((Semaphore) handle.lock).tryAcquire()) {
                // Run tasks queued for this thread while waiting for the result.
                while (true) {
                    Runnable runnable = queue.remove();
                    if (runnable != null) {
                        runnable.run();
                    } else {
                        // Taking all available permits, but at least one, drains stale wakeups in
                        // one call. For example, with 3 permits pending it takes all 3, returns at
                        // once, and rechecks the handle.
                        semaphore.acquire(Math.max(1, semaphore.availablePermits()));
                        if (((Semaphore) handle.lock).tryAcquire()) {
                            break;
                        }
                    }
                }
            }
            // The one permit is handed back, so every other waiter on the shared handle gets it too.
            ((Semaphore) handle.lock).release();
        } finally {
            queue.owner = previousOwner;
        }
        return getResultOrThrow();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        WaitHandle handle;
        synchronized (this) {
            if (isCancelled() || this.done) {
                return getResultOrThrow();
            }
            if (this.waitState == null) {
                this.waitState = new WaitHandle(0);
            }
            handle = this.waitState;
        }
        // The timeout is converted once and used both for each semaphore wait and for the total
        // elapsed check.
        long millis = TimeUnit.MILLISECONDS.convert(timeout, unit);
        ThreadTaskQueue queue = ThreadTaskQueue.forThread(Thread.currentThread());
        WaitHandle previousOwner = queue.owner;
        queue.owner = handle;
        Semaphore semaphore = queue.semaphore;
        try {
            if (!((Semaphore) handle.lock).tryAcquire()) {
                long currentTimeMillis = System.currentTimeMillis();
                // Run tasks queued for this thread while waiting for the result or the timeout.
                while (true) {
                    Runnable runnable = queue.remove();
                    if (runnable != null) {
                        runnable.run();
                    } else if (!semaphore.tryAcquire(Math.max(1, semaphore.availablePermits()), millis, TimeUnit.MILLISECONDS)) {
                        throw new TimeoutException();
                    } else if (((Semaphore) handle.lock).tryAcquire()) {
                        break;
                    } else if (System.currentTimeMillis() - currentTimeMillis >= millis) {
                        throw new TimeoutException();
                    }
                }
            }
            ((Semaphore) handle.lock).release();
        } finally {
            queue.owner = previousOwner;
        }
        return getResultOrThrow();
    }

    /**
     * Any stored exception, including the CancellationException from cancel, comes out wrapped in
     * ExecutionException; otherwise the stored result is returned, which may be null.
     */
    public final Object getResultOrThrow() throws ExecutionException {
        Exception exc = this.exception;
        if (exc == null) {
            return this.result;
        }
        throw new ExecutionException(exc);
    }

    /**
     * The listener is attached only while the task is not done, because a done task never cancels
     * a listener. The task itself is returned either way.
     */
    public final LinkPolicyCause setListener(AudioVideoDeviceManagerV2ImplCompanion audioVideoDeviceManagerV2ImplCompanion) {
        synchronized (this) {
            if (!this.done) {
                this.listener = audioVideoDeviceManagerV2ImplCompanion;
            }
        }
        return this;
    }
}
