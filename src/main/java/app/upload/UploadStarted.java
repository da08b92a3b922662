/*
 * Upload outcome produced once the OSS asynchronous task exists, so whoever receives it holds the
 * task handle, for example to wait on or cancel the transfer. Equality and hashing delegate to the
 * task object, so two started states match only when they wrap equal tasks.
 */
package app.upload;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

/**
 * 上传已开始，持有 OSS 异步任务
 */
public final class UploadStarted extends UploadResult {

    public final OSSAsyncTask task;

    public UploadStarted(OSSAsyncTask task) {
        super();
        this.task = task;
    }

    @Override
    public final String toString() {
        return "UpObject(task=" + this.task + ")";
    }

    @Override
    public final int hashCode() {
        return this.task.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UploadStarted)) return false;
        UploadStarted that = (UploadStarted) other;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.task, that.task);
    }
}
