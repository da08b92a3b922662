/*
 * Coroutine body that forwards one TaskEvent to every listener in OfflinePackageManager.callbacks,
 * calling them in the collection's iteration order on whatever thread runs the coroutine.
 */
package app.offline;

import app.beauty.ResultKt;
import app.download.TaskEvent;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import java.util.Iterator;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class StatusDispatchContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The event, delivered unchanged to every listener.
     */
    public final TaskEvent status;

    public StatusDispatchContinuation(TaskEvent taskEvent, Continuation continuation) {
        super(2, continuation);
        this.status = taskEvent;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance with the same status.
        return new StatusDispatchContinuation(this.status, continuation);
    }

    @Override // routing.Function2
    public final Object invoke(Object obj, Object obj2) {
        StatusDispatchContinuation statusDispatchContinuation = (StatusDispatchContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body runs immediately; invoke always returns Unit.
        statusDispatchContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Items are cast to DownloadStatusListener; a listener that throws stops delivery to those
        // after it, since nothing here catches.
        Iterator it = OfflinePackageManager.callbacks.iterator();
        while (it.hasNext()) {
            ((DownloadStatusListener) it.next()).onStatusChanged(this.status);
        }
        return Unit.INSTANCE;
    }
}
