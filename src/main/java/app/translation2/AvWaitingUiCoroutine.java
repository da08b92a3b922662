/*
 * Shows the activity's waiting-for-media-playback UI from a coroutine, as a suspend lambda whose
 * body makes one call and never suspends. Unlike the stopped-recording lambdas, it makes no
 * finishing or destroyed check, so it calls the activity in any lifecycle state.
 */
package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class AvWaitingUiCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioVideoTranslationActivity activity;

    public AvWaitingUiCoroutine(AudioVideoTranslationActivity audioVideoTranslationActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new AvWaitingUiCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // invoke ignores what invokeSuspend returns and always answers Unit; the body itself only
        // ever returns Unit.
        AvWaitingUiCoroutine coroutine = (AvWaitingUiCoroutine) create(obj, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);
        this.activity.showAvWaitingForMediaPlaybackUi();
        return kotlin.Unit.INSTANCE;
    }
}
