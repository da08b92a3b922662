/*
 * Runs the follow-up work for a TorneRexCallbackView once an offline StarrySky result arrives, as
 * a two-argument suspend lambda. On an error result it only clears the submitting note id and
 * tells the host activity the request finished. On a success result it also clears the cached task
 * key, scene key and timestamps, hands the page's note to the host and shows success. It then
 * posts a note-file-path update event and refreshes the request's note. Both paths end by setting
 * the page's submitting flag back to false.
 */
package tornerex;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;

import com.galtavo.entity.event.NoteOperateEventType;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.funs.record.StarrySkyState;
import com.galtavo.transaient.proider.event.GlobalEvent;
import com.galtavo.transaient.ui.note.NoteDetailsRequest;
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity;
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView;

import app.insets.ViewExtensions;
import app.note.details.NoteDetailsHost;
import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import io.reactivex.disposables.CoreUtils;

import internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class OfflineResultContinuation extends SuspendLambda implements Function2 {
    public final StarrySkyState state;
    public final Context context;
    public final TorneRexCallbackView page;

    /**
     * Arity 2 matches the (scope, continuation) shape that invoke below receives.
     */
    public OfflineResultContinuation(Context context, StarrySkyState state, TorneRexCallbackView page, Continuation<? super OfflineResultContinuation> completion) {
        super((int) 2, completion);
        this.state = state;
        this.context = context;
        this.page = page;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        Context context = this.context;
        TorneRexCallbackView page = this.page;
        return new OfflineResultContinuation(context, state, page, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call runs the body on a fresh copy made by create; the result of invokeSuspend is
        // discarded and Unit is returned instead.
        OfflineResultContinuation continuation = (OfflineResultContinuation) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so neither branch runs on a failed
        // start.
        ResultKt.throwOnFailure(obj);
        NoteDetailsHost noteDetailsHost = null;
        // The state is cast without a check, so callers must pass an OfflineResult; any other
        // StarrySkyState throws ClassCastException here.
        if (((StarrySkyState.OfflineResult) state).isError()) {
            String str = TorneRexCallbackView.cachedSceneKey;
            // The error path clears only the submitting note id; the task key, scene key and
            // timestamps stay as they were.
            TorneRexCallbackView.submittingNoteId = null;

            Activity requireActivity = ViewExtensions.getActivity(context);
            // The host is found through the context's activity; if that activity is not a
            // NoteDetailsHost, no host is notified.
            if (requireActivity instanceof NoteDetailsHost) {
                noteDetailsHost = (NoteDetailsHost) requireActivity;
            }
            if (noteDetailsHost != null) {
                ((OfflineNoteDetailsActivity) noteDetailsHost).onRequestSuccess();
            }
        } else {
            String str = TorneRexCallbackView.cachedSceneKey;
            // On success all four shared static fields of TorneRexCallbackView are cleared before
            // the host and request are updated.
            TorneRexCallbackView.taskKey = null;
            TorneRexCallbackView.cachedSceneKey = null;
            TorneRexCallbackView.timestamps = null;
            TorneRexCallbackView.submittingNoteId = null;

            Activity requireActivity2 = ViewExtensions.getActivity(context);
            if (requireActivity2 instanceof NoteDetailsHost) {
                noteDetailsHost = (NoteDetailsHost) requireActivity2;
            }
            NoteDetailsHost host = noteDetailsHost;
            if (host != null) {
                NoteInfo noteInfo2 = page.noteInfo;
                CoreUtils.checkNotNull(noteInfo2);
                ((OfflineNoteDetailsActivity) host).onNoteLoaded(noteInfo2);
            }

            // A missing detailsRequest skips only the success display; the log and the event below
            // still run.
            NoteDetailsRequest detailsRequest = page.detailsRequest;
            if (detailsRequest != null) {
                detailsRequest.showSuccess();
            }

            StarrySkyState starrySkyState = state;
            NoteInfo noteInfo4 = page.noteInfo;
            Log.e("TAGTAGTAG", "onStarryState: " + starrySkyState + " " + noteInfo4);
            GlobalEvent globalEvent = GlobalEvent.INSTANCE;
            NoteInfo noteInfo3 = page.noteInfo;
            CoreUtils.checkNotNull(noteInfo3);
            // The event carries the page's current noteInfo, read again after onNoteLoaded,
            // together with a fixed message string.
            NoteOperateEventType.UpdateNoteFilePath event = new NoteOperateEventType.UpdateNoteFilePath(noteInfo3, "auc,同步成功");
            globalEvent.postNoteEvent(event);

            TorneRexCallbackView currentPage = page;
            NoteDetailsRequest currentRequest = currentPage.detailsRequest;
            if (currentRequest != null) {
                NoteInfo detailsNote = currentPage.noteInfo;
                CoreUtils.checkNotNull(detailsNote);
                // Passes the same noteInfo back to the request, with the literal ":12" as the
                // second argument.
                currentRequest.changeNoteInfo(detailsNote, ":12");
            }
        }

        // Reached after either branch, so the page stops being marked as submitting whether the
        // result was an error or a success.
        this.page.submitting = false;
        return Unit.INSTANCE;
    }
}
