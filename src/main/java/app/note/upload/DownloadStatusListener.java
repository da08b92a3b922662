/*
 * Bridges download events to a coroutine. A completion event, or an error or cancel event, writes
 * a string into the shared AtomicReference and then completes the CompletableDeferred with Unit,
 * so a waiter can read the reference after await returns. Any other event type is ignored and
 * leaves the deferred pending.
 */
package app.note.upload;

import com.galtavo.transaient.ext.Log;
import kotlin.Unit;
import app.download.CanceledEvent;
import app.download.CompleteEvent;
import app.download.DownloadCallback;
import app.download.DownloadTask;
import app.download.ErrorEvent;
import app.download.TaskEvent;
import unnamed.StringHelper;
import kotlinx.coroutines.CompletableDeferred;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 下载任务回调
 */
public final class DownloadStatusListener implements DownloadCallback {

    /**
     * This value is set before the deferred completes, so code that awaits the deferred and then
     * reads the reference sees it.
     */
    public final AtomicReference downloadResult;
    public final CompletableDeferred continuation;

    public DownloadStatusListener(AtomicReference atomicReference, CompletableDeferred completableDeferred) {
        this.downloadResult = atomicReference;
        this.continuation = completableDeferred;
    }

    @Override
    public final void onUpdate(TaskEvent downloadStatus) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(downloadStatus, "downloadStatus");
        boolean z = downloadStatus instanceof CompleteEvent;
        Unit unit = Unit.INSTANCE;
        CompletableDeferred completionCallback = this.continuation;
        AtomicReference atomicReference = this.downloadResult;
        if (z) {
            DownloadTask downloadTask = downloadStatus.task;
            StringHelper.logError("下载完成:", downloadTask.errorMessage, "SynchronousManager");
            String str = downloadTask.errorMessage;
            // A null errorMessage is stored as an empty string, so the reference is never set to
            // null.
            atomicReference.set(str == null ? "" : str);
            ((CompletableDeferred) completionCallback).complete(unit);
            return;
        }
        if ((downloadStatus instanceof ErrorEvent) || (downloadStatus instanceof CanceledEvent)) {
            Log.e("SynchronousManager", "下载失败:" + downloadStatus.message);
            // Errors and cancellations both store the same "-1" string.
            atomicReference.set("-1");
            ((CompletableDeferred) completionCallback).complete(unit);
        }
    }
}
