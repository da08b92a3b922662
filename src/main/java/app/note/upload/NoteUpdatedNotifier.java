/*
 * Coroutine body that tells every Function1 listener of NoteSynchronizer about one updated note,
 * wrapping the captured NoteInfo in a new NoteUpdatedEvent for each; listeners of other types are
 * skipped.
 */
package app.note.upload;

import app.beauty.ResultKt;
import com.galtavo.entity.note.NoteInfo;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NoteUpdatedNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteInfo $noteInfo;

    public NoteUpdatedNotifier(NoteInfo noteInfo, Continuation continuation) {
        // Arity 2 matches the scope and continuation passed to invoke.
        super(2, continuation);
        this.$noteInfo = noteInfo;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new NoteUpdatedNotifier(this.$noteInfo, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Runs a fresh copy's body at once with Unit; the body never suspends.
        NoteUpdatedNotifier notifier = (NoteUpdatedNotifier) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        notifier.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Listeners run in list order with no catch, so an exception from one stops the rest.
        for (Object listener : NoteSynchronizer.INSTANCE.getListeners()) {
            NoteInfo noteInfo = this.$noteInfo;
            // Checked inside the loop, so a null note throws at the first listener and passes
            // unchecked when there are none.
            Intrinsics.checkNotNullParameter(noteInfo, "mNoteInfo");
            if (listener instanceof Function1) {
                ((Function1) listener).invoke(new NoteUpdatedEvent(noteInfo));
            }
        }
        return Unit.INSTANCE;
    }
}
