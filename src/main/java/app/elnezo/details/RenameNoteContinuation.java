/*
 * Coroutine body that finishes a note rename once its outcome is known. On failure it reverts the
 * event's title to the note's current name; on success it renames the note and broadcasts the
 * change globally. Either way it shows a toast, sets the event's handled flag and posts the same
 * event back through the request.
 */
package app.elnezo.details;

import app.beauty.ResultKt;
import app.insets.ViewExtensions;
import app.reflect.CompatUtils;
import kotlinx.coroutines.CoroutineScope;
import com.galtavo.entity.event.ElneZoOperateEvent;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.string.R;
import com.galtavo.transaient.proider.event.GlobalEvent;
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest;
import kotlin.coroutines.Continuation;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RenameNoteContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Result value of the rename; only whether it is a Failure is checked, not its contents.
     */
    public final Object result;
    public final ElneZoDetailsRequest request;
    /**
     * Must be a RequestRenameEvent at run time; both branches cast it, and any other type throws
     * ClassCastException.
     */
    public final AppEvent state;

    public RenameNoteContinuation(Object result, ElneZoDetailsRequest elneZoDetailsRequest, AppEvent appEvent, Continuation continuation) {
        super(2, continuation);
        this.result = result;
        this.request = elneZoDetailsRequest;
        this.state = appEvent;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RenameNoteContinuation(this.result, this.request, this.state, continuation);
    }

    @Override // routing.Function2
    public final Object invoke(Object scope, Object continuation) {
        RenameNoteContinuation renameNoteContinuation = (RenameNoteContinuation) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // Runs the body right away; its return value is dropped and Unit is returned.
        renameNoteContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Object result = this.result;
        AppEvent appEvent = this.state;
        ElneZoDetailsRequest elneZoDetailsRequest = this.request;
        // Failure example: the note is named Draft and renaming to Final fails, so the event goes
        // back with handled false and title Draft.
        if (result instanceof Failure) {
            ViewExtensions.showToast(CompatUtils.getStringRes(R.string.modification_failed_5badb3));
            RequestRenameEvent requestRenameEvent = (RequestRenameEvent) appEvent;
            requestRenameEvent.handled = false;
            NoteInfo noteInfo = elneZoDetailsRequest.noteInfo;
            // noteInfo must be loaded; a null here throws from checkNotNull.
            kotlin.jvm.internal.Intrinsics.checkNotNull(noteInfo);
            String noteName = noteInfo.getNoteName();
            if (noteName == null) {
                noteName = "";
            }
            requestRenameEvent.title = noteName;
            elneZoDetailsRequest.postResult(appEvent);
        } else {
            ViewExtensions.showToast(CompatUtils.getStringRes(R.string.modification_successful_69be67));
            NoteInfo noteInfo2 = elneZoDetailsRequest.noteInfo;
            kotlin.jvm.internal.Intrinsics.checkNotNull(noteInfo2);
            RequestRenameEvent requestRenameEvent2 = (RequestRenameEvent) appEvent;
            // The note is renamed before the event is posted and broadcast, so the global update
            // event carries the new name.
            noteInfo2.setNoteName(requestRenameEvent2.title);
            requestRenameEvent2.handled = true;
            String title = requestRenameEvent2.title;
            // title must be non-null; the parameter check throws otherwise, before the value is
            // stored back.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "<set-?>");
            requestRenameEvent2.title = title;
            elneZoDetailsRequest.postResult(appEvent);
            GlobalEvent globalEvent = GlobalEvent.INSTANCE;
            NoteInfo noteInfo3 = elneZoDetailsRequest.noteInfo;
            kotlin.jvm.internal.Intrinsics.checkNotNull(noteInfo3);
            globalEvent.postElneZoEvent(new ElneZoOperateEvent.UpdateNoteNameName(noteInfo3));
        }
        return Unit.INSTANCE;
    }
}
