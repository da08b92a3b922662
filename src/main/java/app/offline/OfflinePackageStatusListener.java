/*
 * DownloadCallback that logs each status update except DownloadingEvent and launches one coroutine
 * per update on the OfflinePackageManager scope to run downloadStateMachine. The two
 * DownloadParent values and the CompletableDeferred stored at construction are passed to every
 * state machine run.
 */
package app.offline;

import app.download.DownloadCallback;
import app.download.DownloadingEvent;
import app.download.TaskEvent;
import kotlinx.coroutines.CompletableDeferred;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import com.galtavo.entity.ann.DownloadParent;
import com.galtavo.transaient.ext.Log;

public final class OfflinePackageStatusListener implements DownloadCallback {
    public final DownloadParent entity;
    public final DownloadParent pack;
    /**
     * CompletableDeferred handed to the state machine on every update.
     */
    public final CompletableDeferred scope;

    public OfflinePackageStatusListener(DownloadParent downloadParent, DownloadParent downloadParent2, CompletableDeferred completableDeferred) {
        this.entity = downloadParent;
        this.pack = downloadParent2;
        this.scope = completableDeferred;
    }

    @Override // app.download.DownloadCallback
    public final void onUpdate(TaskEvent downloadStatus) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(downloadStatus, "downloadStatus");
        if (!(downloadStatus instanceof DownloadingEvent)) {
            Log.i("OfflinePackage", "更新下载状态: " + downloadStatus);
        }
        // Uses EmptyCoroutineContext and default start, so the scope's own context decides where
        // the state machine runs.
        BuildersKt.launch(OfflinePackageManager.INSTANCE.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, c) -> DownloadStateMachineKt.downloadStateMachine(downloadStatus, this.entity, this.pack, this.scope, c));
    }
}
