/*
 * Coroutine body that reports one note's upload status to each UploadListener in
 * UploadManager.callbacks, passing the same note and status to each in list order.
 */
package app.note.upload;

import app.beauty.ResultKt;
import com.galtavo.entity.ann.UploadStatus;
import com.galtavo.entity.note.NoteInfo;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UploadStatusNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Scope that invoked this run, saved by create and read back in the body.
     */
    public Object scope;
    public final NoteInfo $noteInfo;
    public final UploadStatus $status;

    public UploadStatusNotifier(NoteInfo noteInfo, UploadStatus uploadStatus, Continuation continuation) {
        // Arity 2 is the scope and continuation given to invoke.
        super(2, continuation);
        this.$noteInfo = noteInfo;
        this.$status = uploadStatus;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UploadStatusNotifier uploadStatusNotifier = new UploadStatusNotifier(this.$noteInfo, this.$status, continuation);
        uploadStatusNotifier.scope = obj;
        return uploadStatusNotifier;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Runs a fresh copy's body at once with Unit; it never suspends.
        UploadStatusNotifier notifier = (UploadStatusNotifier) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        notifier.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener that adds or removes
        // callbacks during the loop changes only later rounds and raises no
        // ConcurrentModificationException.
        CopyOnWriteArrayList callbacks = UploadManager.callbacks;
        // A failing listener must not stop the others from being notified.
        for (UploadListener uploadListener : (CopyOnWriteArrayList<UploadListener>) callbacks) {
            try {
                uploadListener.onStatusChanged(this.$noteInfo, this.$status);
            } catch (Throwable th) {
                // Catches Throwable, so Errors as well as exceptions are logged rather than
                // rethrown.
                ResultKt.logException(th);
            }
        }
        return Unit.INSTANCE;
    }
}
