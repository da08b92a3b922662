/*
 * Delivers an upload progress update built from position to the callback held in target, but only
 * while the shared OSS upload task is neither cancelled nor completed; a null task counts as still
 * running.
 */
package task;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

import app.upload.OssManager;
import app.upload.Uploading;

import kotlin.jvm.functions.Function1;

public final class DispatchRunnable implements Runnable {
    public Object target;

    public final int mode;

    public float position;

    public DispatchRunnable() {
        this.mode = 1;
    }

    @Override
    public final void run() {
        // mode is always 1 and only the default branch exists, so every run takes this path.
        switch (this.mode) {
            default:
                OSSAsyncTask task = OssManager.uploadTask;
                if (task == null || !task.isCanceled()) {
                    OSSAsyncTask currentTask = OssManager.uploadTask;
                    if (currentTask == null || !currentTask.isCompleted()) {
                        Function1 callback = (Function1) this.target;
                        if (callback != null) {
                            callback.invoke(new Uploading(this.position));
                            return;
                        }
                        return;
                    }
                    return;
                }
        }
    }
}
