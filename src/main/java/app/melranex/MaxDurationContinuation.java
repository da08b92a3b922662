/*
 * Holds the suspended state of the activity's onReachMaxDuration between resumes. invokeSuspend
 * stores the resume value in result and passes this same object back to onReachMaxDuration. As a
 * result, label and savedActivity persist across the suspension point.
 */
package app.melranex;

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MaxDurationContinuation extends ContinuationImpl {
    public OfflineCallRecordingActivity savedActivity;
    public Object result;
    public int label;
    public final OfflineCallRecordingActivity activity;

    public MaxDurationContinuation(OfflineCallRecordingActivity activity2, Continuation continuation) {
        super(continuation);
        this.activity = activity2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the call as a resumption before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.activity.onReachMaxDuration(this);
    }
}
