/*
 * Coroutine body that tears down RecordingForegroundService. It clears the recorder and scene
 * type, resets lastReportTime to zero, cancels the report job if one exists, then leaves the
 * foreground state and stops the service. create and invoke build a fresh instance for the given
 * continuation and run it at once.
 */
package app.recording2;

import kotlinx.coroutines.Job;

import com.galtavo.transaient.funs.report.RecordingForegroundService;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.beauty.ResultKt;
import kotlin.jvm.functions.Function2;

public final class StopRecordingLambda extends SuspendLambda implements Function2
{
    public final RecordingForegroundService service;

    public StopRecordingLambda(RecordingForegroundService recordingForegroundService, Continuation continuation)
    {
        super(2, continuation);
        this.service = recordingForegroundService;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation)
    {
        return new StopRecordingLambda(service, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2)
    {
        return ((StopRecordingLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed prior result is rethrown here, before any service field is touched.
        ResultKt.throwOnFailure(result);
        service.recorder = null;
        service.sceneType = null;

        service.lastReportTime = 0L;
        Job job = service.reportJob;
        if (job != null)
        {
            job.cancel(null);
        }
        // Passing true to stopForeground also removes the foreground notification, and stopSelf
        // then asks the system to stop the service.
        service.stopForeground(true);
        service.stopSelf();
        return Unit.INSTANCE;
    }
}
