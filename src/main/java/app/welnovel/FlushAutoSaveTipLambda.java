/*
 * Suspend block of two arguments that shows the pending auto-save success tip through the
 * activity. Each time it runs, create builds a new copy bound to the same activity, and invoke
 * starts that copy with Unit.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

public final class FlushAutoSaveTipLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final WelnoVelActivity activity;

    public FlushAutoSaveTipLambda(WelnoVelActivity welnoVelActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = welnoVelActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FlushAutoSaveTipLambda(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FlushAutoSaveTipLambda) create(scope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The activity call runs only if throwOnFailure returns, so a failed resume value skips
        // the tip.
        app.beauty.ResultKt.throwOnFailure(obj);
        this.activity.flushPendingAutoSaveSuccessTip();
        return kotlin.Unit.INSTANCE;
    }
}
