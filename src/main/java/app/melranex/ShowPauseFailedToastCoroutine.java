/*
 * Shows the toast for a failed headset recording pause from a coroutine. invoke builds a fresh
 * instance through create and runs invokeSuspend straight away. That body checks the resume value
 * and shows the av_headset_recording_pause_failed_stop_ack string, resolved through getStringRes.
 */
package app.melranex;

import com.galtavo.string.R;

import kotlin.Unit;
import app.reflect.CompatUtils;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.beauty.ResultKt;
import app.insets.ViewExtensions;

public final class ShowPauseFailedToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public ShowPauseFailedToastCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The arity given to the constructor is not reused here; every created instance gets 2,
        // for the scope plus the continuation.
        return new ShowPauseFailedToastCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object coroutine, Object completion) {
        ShowPauseFailedToastCoroutine coroutine2 = (ShowPauseFailedToastCoroutine) create((CoroutineScope) coroutine, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ViewExtensions.showToast(CompatUtils.getStringRes(R.string.av_headset_recording_pause_failed_stop_ack));
        return Unit.INSTANCE;
    }
}
