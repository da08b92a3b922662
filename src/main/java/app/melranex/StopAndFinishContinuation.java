/*
 * Holds the suspended state of the activity's stopAndFinish between resumes. The resume value goes
 * into result, and this same object re-enters stopAndFinish with null as the first argument. As a
 * result, label, savedState and savedMessage persist on it across the suspension.
 */
package app.melranex;

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StopAndFinishContinuation extends ContinuationImpl {
    public Object savedState;
    public String savedMessage;
    public Object result;
    public int label;
    public final OfflineCallRecordingActivity activity;

    public StopAndFinishContinuation(OfflineCallRecordingActivity activity2, Continuation continuation) {
        super(continuation);
        this.activity = activity2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the call as a resumption before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.activity.stopAndFinish(null, this);
    }
}
