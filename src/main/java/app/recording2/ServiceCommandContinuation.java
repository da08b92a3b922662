/*
 * Minimal suspended state with only a result and a label. Resuming stores the result, sets the
 * sign bit of label and re-enters RecordingForegroundService.reportEndIfNeeded for the same
 * service with this continuation.
 */
package app.recording2;

import com.galtavo.transaient.funs.report.RecordingForegroundService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/**
 * 服务命令续写实现
 *
 */
public final class ServiceCommandContinuation extends ContinuationImpl
{
    public Object result;
    public int label;
    public final RecordingForegroundService service;

    public ServiceCommandContinuation(RecordingForegroundService recordingForegroundService, Continuation continuation)
    {
        super(continuation);
        this.service = recordingForegroundService;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return RecordingForegroundService.reportEndIfNeeded(service, this);
    }
}
