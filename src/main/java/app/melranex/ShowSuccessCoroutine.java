/*
 * Shows the success state on the call recording page from a coroutine. invoke creates a fresh
 * instance holding the activity and runs invokeSuspend directly. That body checks the resume value
 * and calls showSuccess.
 */
package app.melranex;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.beauty.ResultKt;

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity;

public final class ShowSuccessCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OfflineCallRecordingActivity activity;

    public ShowSuccessCoroutine(OfflineCallRecordingActivity activity2, Continuation continuation) {
        super(2, continuation);
        this.activity = activity2;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Only the activity is copied into the new instance; the scope argument is not used.
        return new ShowSuccessCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutine, Object completion) {
        ShowSuccessCoroutine coroutine2 = (ShowSuccessCoroutine) create((CoroutineScope) coroutine, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Skipped once the activity is finishing, so a run that arrives after finish was requested
        // does not call into a closing page.
        if (!this.activity.isFinishing()) {
            this.activity.showSuccess();
        }
        return Unit.INSTANCE;
    }
}
