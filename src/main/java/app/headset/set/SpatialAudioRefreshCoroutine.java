/*
 * Suspend lambda that asks the spatial audio view to refresh its audio mode, completing in a
 * single step with no suspension point.
 */
package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSpatialAudioView;

public final class SpatialAudioRefreshCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HeadsetSpatialAudioView view;

    public SpatialAudioRefreshCoroutine(HeadsetSpatialAudioView headsetSpatialAudioView, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.view = headsetSpatialAudioView;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Each start copies only the view into a new instance tied to the given continuation.
        return new SpatialAudioRefreshCoroutine(this.view, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The body executes immediately inside invoke, which returns Unit rather than a suspension
        // marker.
        SpatialAudioRefreshCoroutine coroutine = (SpatialAudioRefreshCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, and in that case the view is never refreshed.
        kotlin.ResultKt.throwOnFailure(result);
        this.view.refreshAudioMode();
        return kotlin.Unit.INSTANCE;
    }
}
