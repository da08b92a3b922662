/*
 * Reacts to headset recording-state events for the call recording page, and only start failures
 * lead to any work. Each event goes through invoke into a fresh instance, and invokeSuspend then
 * checks its type. A RecordingStartFailed event is handed to f_2.n0 in a new
 * RecordingStartFailedCoroutine, together with the activity's lifecycle scope. Every other
 * RecordingState is ignored, and the body just returns Unit.
 */
package app.melranex;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.lifecycle.LifecycleScopes;
import app.beauty.ResultKt;

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity;
import com.zenderex.atmosphere.headset.RecordingState;
import com.zenderex.atmosphere.headset.RecordingStartFailed;

/**
 * Handles each RecordingState event from the headset. create stores the event on the new instance,
 * because invokeSuspend only receives the resume value.
 */
public final class HeadsetEventObserverCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object event;
    public final OfflineCallRecordingActivity activity;

    public HeadsetEventObserverCoroutine(OfflineCallRecordingActivity activity2, Continuation continuation) {
        super(2, continuation);
        this.activity = activity2;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        HeadsetEventObserverCoroutine headsetEventObserverCoroutine = new HeadsetEventObserverCoroutine(this.activity, completion);
        headsetEventObserverCoroutine.event = obj;
        return headsetEventObserverCoroutine;
    }

    @Override
    public final Object invoke(Object recordingEvent, Object completion) {
        // The cast fails for any event that is not a RecordingState, before any instance is built.
        HeadsetEventObserverCoroutine coroutine = (HeadsetEventObserverCoroutine) create((RecordingState) recordingEvent, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RecordingState recordingEvent = (RecordingState) this.event;
        if (recordingEvent instanceof RecordingStartFailed) {
            // The failure event itself is passed on, so the new coroutine sees the same object
            // that arrived here.
            com.bumptech.glide.f_2.n0(LifecycleScopes.lifecycleScope(this.activity), null, 0, new RecordingStartFailedCoroutine(this.activity, recordingEvent, null), 3);
        }
        return Unit.INSTANCE;
    }
}
