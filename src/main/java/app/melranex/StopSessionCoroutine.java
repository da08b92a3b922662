/*
 * Tears down the visible recording session from a coroutine. invoke builds a fresh instance and
 * runs invokeSuspend at once. The body clears sessionActive, then cancels and drops the activity's
 * timerJob. It next dismisses the call recording tip, stops the widget's recording animation and
 * finally passes the activity to LifecycleScopes.release. It works on the same sessionActive,
 * timerJob state and realTimeWidget that StartTimerCoroutine sets up on that activity.
 */
package app.melranex;

import kotlinx.coroutines.Job;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.lifecycle.LifecycleScopes;
import app.beauty.ResultKt;
import predicate.TipManager;

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity;

public final class StopSessionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OfflineCallRecordingActivity activity;

    public StopSessionCoroutine(OfflineCallRecordingActivity activity2, Continuation continuation) {
        super(2, continuation);
        this.activity = activity2;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new StopSessionCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutine, Object completion) {
        StopSessionCoroutine coroutine2 = (StopSessionCoroutine) create((CoroutineScope) coroutine, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        OfflineCallRecordingActivity offlineCallRecordingActivity = this.activity;
        offlineCallRecordingActivity.sessionActive = false;
        Job coroutineJob = offlineCallRecordingActivity.timerJob;
        // timerJob may already be null, for example on a second stop; the field is nulled after
        // cancel, so a repeat run skips the cancel.
        if (coroutineJob != null) {
            coroutineJob.cancel(null);
        }
        offlineCallRecordingActivity.timerJob = null;
        TipManager.INSTANCE.dismissCallRecordingTip();
        OfflineCallRecordingActivity.access$getBinding(offlineCallRecordingActivity).realTimeWidget.stopRecordingAnimation(true);
        // Release comes last, after every use of the activity's binding and timer.
        LifecycleScopes.release(offlineCallRecordingActivity);
        return Unit.INSTANCE;
    }
}
