/*
 * Suspended state for RecordingForegroundService.syncRightsItem, with no fields beyond the result
 * and label. Resuming stores the result, sets the sign bit of label and calls syncRightsItem on
 * the same service instance, passing this continuation.
 */
package app.recording2;

import com.galtavo.transaient.funs.report.RecordingForegroundService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ServiceStopContinuation extends ContinuationImpl
{
    public Object result;
    public int label;
    public final RecordingForegroundService service;

    public ServiceStopContinuation(RecordingForegroundService recordingForegroundService, Continuation continuation)
    {
        super(continuation);
        this.service = recordingForegroundService;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // 静态字段读取，结果未使用
        int code = RecordingForegroundService.sharedCode;
        return this.service.syncRightsItem(this);
    }
}
