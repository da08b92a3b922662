/*
 * Coroutine body that makes TouchControlActivity refresh its primary list: it notifies
 * primaryListAdapter that its whole data set changed, then finishes with Unit without ever
 * suspending.
 */
package app.touchcontrol;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import com.galtavo.transaient.ui.device.set.control.TouchControlActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RefreshFirstAdapterAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TouchControlActivity activity;

    public RefreshFirstAdapterAction(TouchControlActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshFirstAdapterAction(this.activity, continuation);
    }

    /**
     * Builds a fresh copy bound to the given continuation and runs its body at once; the body has
     * no suspension point, so Unit is returned directly.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        RefreshFirstAdapterAction refreshFirstAdapterAction = (RefreshFirstAdapterAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        refreshFirstAdapterAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A full data-set notification rather than per-item updates, so every visible row is
        // rebound.
        this.activity.primaryListAdapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
