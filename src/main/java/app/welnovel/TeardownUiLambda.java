/*
 * Suspend block of two arguments that asks the activity to run its teardown UI step if it is still
 * alive. Each invoke makes a new copy through create, bound to the same activity, and runs it with
 * Unit as the resume value.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import kotlin.coroutines.Continuation;

public final class TeardownUiLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final WelnoVelActivity activity;

    public TeardownUiLambda(WelnoVelActivity welnoVelActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = welnoVelActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TeardownUiLambda(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TeardownUiLambda) create(scope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value stops here when throwOnFailure does not return, and the teardown
        // is skipped.
        app.beauty.ResultKt.throwOnFailure(obj);
        this.activity.runWelnoVelTeardownUiIfAlive();
        return kotlin.Unit.INSTANCE;
    }
}
