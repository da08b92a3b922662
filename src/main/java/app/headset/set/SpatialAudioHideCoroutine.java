/*
 * Suspend lambda that tells the spatial audio view to hide its mode options, finishing in one step
 * without suspending.
 */
package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSpatialAudioView;

public final class SpatialAudioHideCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HeadsetSpatialAudioView view;

    public SpatialAudioHideCoroutine(HeadsetSpatialAudioView headsetSpatialAudioView, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.view = headsetSpatialAudioView;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The first argument is ignored; only the view is carried into the new instance bound to
        // the continuation.
        return new SpatialAudioHideCoroutine(this.view, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs the body at once and returns Unit, so the modes are already hidden when invoke
        // returns.
        SpatialAudioHideCoroutine coroutine = (SpatialAudioHideCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before the view is touched.
        kotlin.ResultKt.throwOnFailure(result);
        this.view.hideSpatialAudioModes();
        return kotlin.Unit.INSTANCE;
    }
}
