/*
 * Redraws the recording page for its current elapsed time from a coroutine. invoke builds a fresh
 * instance through create and runs invokeSuspend at once. That body checks the resume value, reads
 * getElapsedSec from the activity and passes the number to refreshUiByElapsed.
 */
package app.melranex;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.beauty.ResultKt;

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity;

public final class RefreshUiCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OfflineCallRecordingActivity activity;

    public RefreshUiCoroutine(OfflineCallRecordingActivity activity2, Continuation continuation) {
        super(2, continuation);
        this.activity = activity2;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new RefreshUiCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutine, Object completion) {
        RefreshUiCoroutine coroutine2 = (RefreshUiCoroutine) create((CoroutineScope) coroutine, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The elapsed value is read when the body runs, not when the coroutine was built, so a run
        // that happens later still uses the latest count.
        this.activity.refreshUiByElapsed(this.activity.getElapsedSec());
        return Unit.INSTANCE;
    }
}
