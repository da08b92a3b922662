/*
 * Coroutine body that finishes a note rename from the outcome in $result. On success it shows a
 * toast, copies the requested title onto the note, posts the same action back through the request
 * and sends a name-update event to GlobalEvent. On failure it shows a toast, resets the action's
 * title to the note's unchanged name and posts the action back. $action must be a RenameRequest;
 * any other type fails the cast.
 */
package app.elnezo.home;

import app.beauty.ResultKt;
import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;
import com.galtavo.entity.event.ElneZoOperateEvent;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.string.R;
import com.galtavo.transaient.proider.event.GlobalEvent;
import com.galtavo.transaient.ui.flash_record.home.ElneZoRequest;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RenameNoteSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object $result;
    public final ElneZoItemViewModel $elneZoInfo;
    public final ElneZoAction $action;
    public final ElneZoRequest request;

    /**
     * Arity 2 is the scope and continuation that invoke receives.
     */
    public RenameNoteSuspend(Object result, ElneZoItemViewModel elneZoItemViewModel, ElneZoAction elneZoAction, ElneZoRequest elneZoRequest, Continuation continuation) {
        super(2, continuation);
        this.$result = result;
        this.$elneZoInfo = elneZoItemViewModel;
        this.$action = elneZoAction;
        this.request = elneZoRequest;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh copy with the same captured outcome, item, action and request.
        return new RenameNoteSuspend(this.$result, this.$elneZoInfo, this.$action, this.request, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Runs the copy's body at once with Unit; it has no suspension point, so this returns only
        // after the body has finished.
        RenameNoteSuspend renameNoteSuspend = (RenameNoteSuspend) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        renameNoteSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // $result holds the save's value, or its exception (or a Result.Failure) for a failed rename.
        boolean succeeded = !(this.$result instanceof Result.Failure) && !(this.$result instanceof Throwable);
        if (succeeded) {
            ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.modification_successful_69be67));
            ((NoteInfo) this.$elneZoInfo.getModel()).setNoteName(((RenameRequest) this.$action).title);
            RenameRequest renameRequest = (RenameRequest) this.$action;
            renameRequest.getClass();
            String title = renameRequest.title;
            // A null title makes this check throw, after the note has been renamed but before the
            // result is posted.
            Intrinsics.checkNotNullParameter(title, "<set-?>");
            renameRequest.title = title;
            this.request.postResult(this.$action);
            GlobalEvent globalEvent = GlobalEvent.INSTANCE;
            Object model = this.$elneZoInfo.getModel();
            Intrinsics.checkNotNullExpressionValue(model, "getModel(...)");
            // The event carries the renamed NoteInfo; getModel must be non-null or the check
            // throws.
            globalEvent.postElneZoEvent(new ElneZoOperateEvent.UpdateNoteNameName((NoteInfo) model));
        } else {
            ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.modification_failed_5badb3));
            RenameRequest renameRequest2 = (RenameRequest) this.$action;
            renameRequest2.getClass();
            // Restore the title to the note's current name.
            String noteName = ((NoteInfo) this.$elneZoInfo.getModel()).getNoteName();
            // A null name becomes empty so the title stays non-null, which RenameRequest.hashCode
            // relies on.
            if (noteName == null) {
                noteName = "";
            }
            renameRequest2.title = noteName;
            this.request.postResult(this.$action);
        }
        return Unit.INSTANCE;
    }
}
