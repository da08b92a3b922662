/*
 * Coroutine body that tells the captured activity to flush its pending auto-save success tip, then
 * completes with Unit.
 */
package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class FlushAutoSaveTipCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioVideoTranslationActivity activity;

    public FlushAutoSaveTipCoroutine(final AudioVideoTranslationActivity activity, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        // Each create call makes a new instance with the same activity, bound to the given
        // continuation.
        return new FlushAutoSaveTipCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        // Creates that fresh instance and runs it at once with Unit; the scope is only cast, never
        // stored.
        return ((FlushAutoSaveTipCoroutine) this.create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        app.beauty.ResultKt.throwOnFailure(o);
        this.activity.flushPendingAutoSaveSuccessTip();
        return kotlin.Unit.INSTANCE;
    }
}
