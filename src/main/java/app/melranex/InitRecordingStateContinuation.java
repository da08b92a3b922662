/*
 * Holds the suspended state of the activity's initRecordingState between resumes. The resume value
 * lands in result, and this same object is handed back to initRecordingState. As a result, label
 * and savedState stay on it across the suspension point.
 */
package app.melranex;

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InitRecordingStateContinuation extends ContinuationImpl {
    public Object savedState;
    public Object result;
    public int label;
    public final OfflineCallRecordingActivity activity;

    public InitRecordingStateContinuation(OfflineCallRecordingActivity activity2, Continuation continuation) {
        super(continuation);
        this.activity = activity2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the call as a resumption before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.activity.initRecordingState(this);
    }
}
