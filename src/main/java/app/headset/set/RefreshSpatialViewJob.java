/*
 * Coroutine body that calls selectHeadTracking on the captured spatial audio view and returns Unit
 * without suspending. create copies the view into a new instance for each run, and invoke passes
 * Unit straight into invokeSuspend.
 */
package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSpatialAudioView;

public final class RefreshSpatialViewJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * The only captured state; every instance made by create shares this view.
     */
    public final HeadsetSpatialAudioView view;

    public RefreshSpatialViewJob(HeadsetSpatialAudioView view, kotlin.coroutines.Continuation cont) {
        super(2, cont);
        this.view = view;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation cont) {
        return new RefreshSpatialViewJob(view, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((RefreshSpatialViewJob) create(scope, (kotlin.coroutines.Continuation) cont)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so selectHeadTracking runs only after a
        // successful resume.
        kotlin.ResultKt.throwOnFailure(result);

        int private_DYNAMIC_MULTI = HeadsetSpatialAudioView.defaultState;

        view.selectHeadTracking();
        return kotlin.Unit.INSTANCE;
    }
}
