/*
 * Turns upload progress for a note into debug messages on a TorneRexCallbackView. Each uploading
 * sub-state maps to its own message. Success launches a coroutine on the details request's
 * view-model scope to fetch the note. Failure shows an error on that request, using the
 * network-error string for network failures and the exception's message otherwise.
 */
package tornerex;

import com.galtavo.entity.ann.UploadStatus;
import com.galtavo.entity.ann.UploadingState;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.note.NoteDetailsRequest;
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView;

import app.error.NetworkErrors;
import app.error.DataSubmitException;
import app.error.RequestHelper;
import app.loadstate.ErrorInfo;
import app.note.upload.UploadListener;
import app.reflect.CompatUtils;

import io.reactivex.disposables.CoreUtils;

public final class TorneRexUploadListener implements UploadListener {

    public final TorneRexCallbackView page;

    public TorneRexUploadListener(TorneRexCallbackView page) {
        this.page = page;
    }

    @Override
    public final void onStatusChanged(NoteInfo noteInfo, UploadStatus uploadStatus) {
        CoreUtils.checkParameterNotNull(noteInfo, "noteInfo");
        CoreUtils.checkParameterNotNull(uploadStatus, "uploadStatus");

        if (uploadStatus instanceof UploadStatus.UPLOADING) {
            // UploadOss is matched by type, the other sub-states by equality with their INSTANCE
            // objects; a null or unmatched type shows no message.
            UploadingState uploadType = ((UploadStatus.UPLOADING) uploadStatus).getUploadType();
            if (CoreUtils.equalsNullable(uploadType, UploadingState.FileFormat.INSTANCE)) {
                this.page.showDebugMessage(CompatUtils.getStringRes(R.string.file_format_conversion_in_progress_45d5d4));
            } else if (CoreUtils.equalsNullable(uploadType, UploadingState.FileFormatInspection.INSTANCE)) {
                this.page.showDebugMessage(CompatUtils.getStringRes(R.string.file_format_check_in_progress_b461c0));
            } else if (CoreUtils.equalsNullable(uploadType, UploadingState.UploadContent.INSTANCE)) {
                this.page.showDebugMessage(CompatUtils.getStringRes(R.string.upload_information_9c9786));
            } else if (uploadType instanceof UploadingState.UploadOss) {
                this.page.showDebugMessage(CompatUtils.getStringRes(R.string.file_upload_in_progress_5177ed));
            } else if (CoreUtils.equalsNullable(uploadType, UploadingState.UploadPrepare.INSTANCE)) {
                this.page.showDebugMessage(CompatUtils.getStringRes(R.string.file_upload_started_faa300));
            }
        } else if (uploadStatus instanceof UploadStatus.SUCCESS) {
            this.page.showDebugMessage(CompatUtils.getStringRes(R.string.upload_ended_92fc44));
            NoteDetailsRequest detailsRequest = this.page.detailsRequest;
            if (detailsRequest != null) {
                // The fetch uses the noteInfo given to this callback, not the page's field; with
                // no details request it is skipped.
                RequestHelper.launchDefault(CompatUtils.getViewModelScope(detailsRequest), (scope, continuation) -> FetchNoteCoroutineKt.fetchNote(this.page, noteInfo, continuation));
            }
        } else if (uploadStatus instanceof UploadStatus.FAILED) {
            this.page.showDebugMessage(CompatUtils.getStringRes(R.string.failed_e77e89));
            NoteDetailsRequest detailsRequest = this.page.detailsRequest;
            if (detailsRequest != null) {
                // The error carries a DataSubmitException and code 2; the exception's message is
                // used as is, and Throwable.getMessage can return null.
                detailsRequest.showError(new ErrorInfo(NetworkErrors.isNetworkError(((UploadStatus.FAILED) uploadStatus).getEx()) ? CompatUtils.getStringRes(R.string.net_error) : ((UploadStatus.FAILED) uploadStatus).getEx().getMessage(), null, new DataSubmitException(null), 2));
            }
        }
    }
}
