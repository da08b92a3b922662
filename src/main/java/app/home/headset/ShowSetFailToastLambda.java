/*
 * A coroutine body that shows the setting_set_fail string as a tip through TipManager. It captures
 * nothing, so create builds a fresh instance and invoke runs the body once with Unit, returning
 * Unit without suspending.
 */
package app.home.headset;

import app.beauty.ResultKt;
import app.reflect.CompatUtils;
import predicate.TipManager;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import com.galtavo.string.R;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class ShowSetFailToastLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * arity is passed straight to SuspendLambda; create always uses 2, matching the scope and
     * continuation that invoke takes.
     */
    public ShowSetFailToastLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowSetFailToastLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ShowSetFailToastLambda result = (ShowSetFailToastLambda)
                create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        result.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The string is looked up when the tip is shown, so it follows the resources current at
        // that moment.
        TipManager.INSTANCE.showTip(CompatUtils.getStringRes(R.string.setting_set_fail));
        return Unit.INSTANCE;
    }
}
