/*
 * Sets up a TorneRexCallbackView once it is inflated. It first hands the view the activity's
 * request, the note info loaded at that moment and a fresh OfflineNoteDetailsHandler. It then
 * starts the loading animation and fills in the title and duration. Next it uploads a local note
 * or starts a text-refresh coroutine for a remote one, and finally marks the view as submitting
 * and starts a countdown coroutine. The view's fields are assigned before either coroutine is
 * launched, so those coroutines receive a view that is already wired.
 */
package app.note.details;

import android.content.Context;
import android.view.View;

import app.error.RequestHelper;
import app.gamma.load.ViewInitCallback;
import app.insets.TimeSizeFormatKt;
import app.note.upload.UploadManager;
import app.note2.NormalNoteDetailsStatus;
import app.reflect.CompatUtils;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.LayoutTorneRexCallbackBinding;
import com.galtavo.transaient.ui.note.NoteDetailsRequest;
import com.galtavo.transaient.ui.note.view.NoteTitleView;
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity;
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView;

import io.reactivex.disposables.CoreUtils;

import tornerex.CountdownCoroutineKt;
import tornerex.RecordTextRefreshCoroutineKt;

import kotlin.text.StringsKt;

public final class TorneRexBinder implements ViewInitCallback {

    public final OfflineNoteDetailsActivity activity;

    public TorneRexBinder(OfflineNoteDetailsActivity offlineNoteDetailsActivity) {
        this.activity = offlineNoteDetailsActivity;
    }

    @Override
    public final void onInit(Context context, View view) {
        OfflineNoteDetailsActivity offlineNoteDetailsActivity = this.activity;
        CoreUtils.checkParameterNotNull(offlineNoteDetailsActivity, "this$0");
        // Views of any other type are silently ignored.
        TorneRexCallbackView torneRexCallbackView = view instanceof TorneRexCallbackView ? (TorneRexCallbackView) view : null;
        if (torneRexCallbackView != null) {
            // The activity's request must already be assigned; otherwise throwUninitialized throws
            // at the end of this method.
            NoteDetailsRequest noteDetailsRequest = offlineNoteDetailsActivity.request;
            if (noteDetailsRequest != null) {
                OfflineNoteDetailsHandler offlineNoteDetailsHandler = new OfflineNoteDetailsHandler(offlineNoteDetailsActivity, 0);
                torneRexCallbackView.detailsRequest = noteDetailsRequest;
                // The note info is read once, at init time, from the request's current value.
                NoteInfo noteInfo = (NoteInfo) noteDetailsRequest.getNoteInfo().getValue();
                torneRexCallbackView.noteInfo = noteInfo;
                torneRexCallbackView.presenter = offlineNoteDetailsHandler;
                LayoutTorneRexCallbackBinding layoutTorneRexCallbackBinding = torneRexCallbackView.binding;
                layoutTorneRexCallbackBinding.loadingView.play();
                NormalNoteDetailsStatus normalNoteDetailsStatus = new NormalNoteDetailsStatus(0);
                NoteTitleView noteTitleView = layoutTorneRexCallbackBinding.titleView;
                noteTitleView.setNoteDetailsState(normalNoteDetailsStatus);
                // This throws if the note info has not loaded yet, so this callback must run after
                // the request holds a note.
                CoreUtils.checkNotNull(noteInfo);
                noteTitleView.setTitle(noteInfo);
                String longTime = noteInfo.getLongTime();
                Long parsed;
                long longValue;
                // A null or non-numeric longTime gives 0. For example, "125000" becomes 125000L,
                // while "abc" or null becomes 0L.
                if (longTime != null && (parsed = StringsKt.toLongOrNull(longTime)) != null) {
                    longValue = parsed;
                } else {
                    longValue = 0L;
                }
                String formatMillisClock = TimeSizeFormatKt.formatMillisClock(longValue);
                layoutTorneRexCallbackBinding.timeTv.setText(formatMillisClock);
                // A local note shows a start-uploading message and is submitted to UploadManager
                // with the view's upload listener. Any other note instead gets a recordTextRefresh
                // coroutine in the request's view-model scope.
                if (noteInfo.isLocalNote()) {
                    torneRexCallbackView.showDebugMessage(CompatUtils.getStringRes(R.string.start_uploading_data_79fdd0));
                    UploadManager.instance.submit(noteInfo, torneRexCallbackView.getUploadListener());
                } else {
                    RequestHelper.launchDefault(CompatUtils.getViewModelScope(noteDetailsRequest), (scope, continuation) -> RecordTextRefreshCoroutineKt.recordTextRefresh(torneRexCallbackView, continuation));
                }
                // The submitting flag and the current wall-clock time are recorded after the
                // upload or refresh has been started.
                torneRexCallbackView.isSubmitting = true;
                torneRexCallbackView.lastActionTime = System.currentTimeMillis();
                // This reads back the request assigned to the view above; if that field were null,
                // the countdown would simply not start.
                NoteDetailsRequest noteDetailsRequest2 = torneRexCallbackView.detailsRequest;
                if (noteDetailsRequest2 != null) {
                    // The countdown runs in the same view-model scope as the refresh coroutine.
                    RequestHelper.launchDefault(CompatUtils.getViewModelScope(noteDetailsRequest2), (scope, continuation) -> CountdownCoroutineKt.startCountdown(torneRexCallbackView, continuation));
                    return;
                }
                return;
            }
            CoreUtils.throwUninitialized("request");
            throw null;
        }
    }
}
