/*
 * Runs a BLE retry loop as a coroutine job on the default dispatcher and keeps a single stored
 * job, which is cancelled before a new loop is launched or when stopping.
 */
package app.ble;

import kotlinx.coroutines.Job;

import android.util.Log;

import app.error.RequestHelperKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import com.galtavo.transaient.ServiceHub;

/**
 * 重试调度实现：在协程中运行重试循环，重新调度时取消上一个循环
 */
public final class RetrySchedulerImpl implements RetryScheduler {
    public Job retryJob;

    public void stopRetry() {
        Job job = this.retryJob;
        // The log line fires only when a still-active loop is being cancelled; a finished or
        // absent job is cleared silently.
        if (job != null && job.isActive()) {
            Log.e("BleRetry", "stopRetry cancel active loop");
        }
        Job job2 = this.retryJob;
        if (job2 != null) {
            job2.cancel(null);
        }
        this.retryJob = null;
    }


    @Override
    public void startRetry(long delayMillis, boolean executeImmediately) {
        Job job = this.retryJob;
        if (job != null) {
            job.cancel(null);
        }
        CoroutineScope scope = ServiceHub.getCoroutineScope();
        BleRetryLoop bleRetryLoop = new BleRetryLoop(delayMillis, executeImmediately);
        // The new job replaces the old reference, so a later stopRetry cancels only the latest
        // loop.
        this.retryJob = RequestHelperKt.launchWithContext(scope, Dispatchers.getDefault(), bleRetryLoop::run);
    }
}
