/*
 * Runs one step that ends the recording page, as a suspend lambda of a scope and a continuation.
 * create copies the activity into a fresh instance. invoke runs that instance's body at once.
 * invokeSuspend checks the resume value and then calls finishPage.
 */
package app.melranex;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.beauty.ResultKt;

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity;

public final class CallRecordingFinishCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OfflineCallRecordingActivity activity;

    public CallRecordingFinishCoroutine(OfflineCallRecordingActivity activity2, Continuation continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.activity = activity2;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new CallRecordingFinishCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutine, Object completion) {
        // The scope argument is cast but not kept; only the activity is carried into the new
        // instance.
        CallRecordingFinishCoroutine coroutine2 = (CallRecordingFinishCoroutine) create((CoroutineScope) coroutine, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.activity.finishPage();
        return Unit.INSTANCE;
    }
}
