/*
 * Holds a name, a start time, a service reference and a Mutex across suspensions of the
 * start-event report. Resuming records the result, sets the sign bit of label and calls the static
 * reportStartEvent for the owning service, passing a null argument and this continuation.
 */
package app.recording2;

import com.galtavo.transaient.funs.report.RecordingForegroundService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Mutex;

/**
 * reportStartEvent 的续体
 *
 */
public final class ServiceBindContinuation extends ContinuationImpl
{
    public String name;
    public long startTime;
    public RecordingForegroundService service;
    public Mutex session;
    public Object result;
    public int label;
    public final RecordingForegroundService owner;

    public ServiceBindContinuation(RecordingForegroundService recordingForegroundService, Continuation continuation)
    {
        super(continuation);
        this.owner = recordingForegroundService;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return RecordingForegroundService.reportStartEvent(this.owner, null, this);
    }
}
