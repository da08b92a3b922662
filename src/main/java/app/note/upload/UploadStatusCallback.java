/*
 * Turns upload status events into a single result for a suspended caller. FAILED resumes the
 * continuation with the failure's exception, and SUCCESS resumes it with the note. In both cases
 * the callback first unregisters itself from UploadManager. Any other status, and any event that
 * arrives after the continuation stops being active, changes nothing.
 */
package app.note.upload;

import com.galtavo.entity.ann.UploadStatus;
import com.galtavo.entity.note.NoteInfo;
import app.beauty.ResultKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * 上传状态回调
 */
public final class UploadStatusCallback implements UploadListener {
    public final CancellableContinuation continuation;

    public UploadStatusCallback(CancellableContinuationImpl cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void onStatusChanged(NoteInfo noteInfo, UploadStatus uploadStatus) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(noteInfo, "noteInfo");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uploadStatus, "uploadStatus");
        CancellableContinuation cancellableContinuation = this.continuation;
        if (cancellableContinuation.isActive()) {
            if (uploadStatus instanceof UploadStatus.FAILED) {
                // The callback unregisters before resuming, so the continuation is resumed only
                // from within this active check.
                UploadManager.removeCallback(this);
                Throwable th = ((UploadStatus.FAILED) uploadStatus).getEx();
                cancellableContinuation.resumeWith(ResultKt.createFailure(th));
                return;
            }
            if (kotlin.jvm.internal.Intrinsics.areEqual(uploadStatus, UploadStatus.SUCCESS.INSTANCE)) {
                UploadManager.removeCallback(this);
                cancellableContinuation.resumeWith(noteInfo);
            } else {
                if (uploadStatus instanceof UploadStatus.UPLOADING || kotlin.jvm.internal.Intrinsics.areEqual(uploadStatus, UploadStatus.PENDING.INSTANCE)) {
                }
            }
        }
    }
}
