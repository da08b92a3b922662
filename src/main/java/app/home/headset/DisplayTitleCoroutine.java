/*
 * Coroutine body that passes the EQ entity's display title to the sound-effect binder's
 * applyEffect. It never suspends: invoke creates an instance on the given continuation, runs the
 * body and returns Unit.
 */
package app.home.headset;

import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;

public final class DisplayTitleCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final EarphoneEQEntityInfoVm vm;
    public final SoundEffectBinder presenter;

    public DisplayTitleCoroutine(SoundEffectBinder soundEffectBinder, EarphoneEQEntityInfoVm earphoneEQEntityInfoVm, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.presenter = soundEffectBinder;
        this.vm = earphoneEQEntityInfoVm;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each launch gets a fresh instance that holds the same binder and view-model.
        return new DisplayTitleCoroutine(this.presenter, this.vm, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DisplayTitleCoroutine displayTitleCoroutine = (DisplayTitleCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        displayTitleCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before the title is read.
        kotlin.ResultKt.throwOnFailure(result);
        // The title is read when the body runs, not when the coroutine is built, so it reflects
        // the view-model at that moment.
        String displayTitle = this.vm.displayTitle();
        this.presenter.applyEffect(displayTitle);
        return kotlin.Unit.INSTANCE;
    }
}
