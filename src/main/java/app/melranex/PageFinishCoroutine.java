/*
 * Closes the recording page from a coroutine. create builds a fresh instance holding the same
 * activity, and invoke runs its body straight away with Unit. invokeSuspend checks the resume
 * value before calling finishPage.
 */
package app.melranex;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.beauty.ResultKt;

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity;

public final class PageFinishCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OfflineCallRecordingActivity activity;

    public PageFinishCoroutine(OfflineCallRecordingActivity activity2, Continuation continuation) {
        super(2, continuation);
        this.activity = activity2;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new PageFinishCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutine, Object completion) {
        // A new instance for each call keeps each run's continuation separate; the scope is only
        // cast, never stored.
        PageFinishCoroutine coroutine2 = (PageFinishCoroutine) create((CoroutineScope) coroutine, (Continuation) completion);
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
