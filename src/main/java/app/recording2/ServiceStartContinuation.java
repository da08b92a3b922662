/*
 * Suspended state for RecordingForegroundService.reportEventWithDuration, carrying a key, a start
 * time, a Mutex and a value. On resumption it stores the result, sets the sign bit of label and
 * calls reportEventWithDuration on the service with a null argument and this continuation.
 */
package app.recording2;

import com.galtavo.transaient.funs.report.RecordingForegroundService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Mutex;

public final class ServiceStartContinuation extends ContinuationImpl
{
    public String key;
    public long startTime;
    public Mutex session;
    public Object value;
   public Object result;
    public int label;
    public final RecordingForegroundService service;

    public ServiceStartContinuation(RecordingForegroundService recordingForegroundService, Continuation continuation)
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
        return this.service.reportEventWithDuration(null, this);
    }
}
