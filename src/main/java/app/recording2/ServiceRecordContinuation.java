/*
 * Keeps a service reference and a Mutex alive across suspensions of
 * RecordingForegroundService.reportRightsAndStart. Resuming saves the result, sets the sign bit of
 * label and calls reportRightsAndStart again for the owning service with this continuation.
 */
package app.recording2;

import com.galtavo.transaient.funs.report.RecordingForegroundService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Mutex;

public final class ServiceRecordContinuation extends ContinuationImpl
{
    public RecordingForegroundService service;
    public Mutex session;
    public Object result;
    public int label;
    public final RecordingForegroundService owner;

    public ServiceRecordContinuation(RecordingForegroundService recordingForegroundService, Continuation continuation)
    {
        super(continuation);
        this.owner = recordingForegroundService;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return RecordingForegroundService.reportRightsAndStart(this.owner, this);
    }
}
