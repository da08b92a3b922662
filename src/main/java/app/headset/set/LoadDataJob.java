/*
 * Coroutine body whose only work is calling loadData on the captured activity. create rebuilds it
 * with the same activity for each run, and invoke runs it at once with Unit, returning Unit
 * without suspending.
 */
package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;

public final class LoadDataJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final HeadsetSetActivity activity;

    /**
     * The 2 passed to super matches Function2's two arguments, the scope and the continuation.
     */
    public LoadDataJob(HeadsetSetActivity act, kotlin.coroutines.Continuation cont) {
        super(2, cont);
        activity = act;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation cont) {
        return new LoadDataJob(activity, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((LoadDataJob) create(scope, (kotlin.coroutines.Continuation) cont)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume throws here, before loadData is reached.
        kotlin.ResultKt.throwOnFailure(result);
        activity.loadData();
        return kotlin.Unit.INSTANCE;
    }
}
