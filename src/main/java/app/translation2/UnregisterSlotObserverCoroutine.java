/*
 * Calls unregisterBfExtSlot00ForeverObserver on the activity from a coroutine, as a suspend lambda
 * whose body makes that one call and never suspends. create binds a new instance to the same
 * activity, and invoke runs it with Unit and discards invokeSuspend's return.
 */
package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class UnregisterSlotObserverCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioVideoTranslationActivity activity;

    public UnregisterSlotObserverCoroutine(AudioVideoTranslationActivity audioVideoTranslationActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new UnregisterSlotObserverCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        UnregisterSlotObserverCoroutine coroutine = (UnregisterSlotObserverCoroutine) create(obj, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);
        // No lifecycle check guards this call, unlike the recording UI lambdas.
        this.activity.unregisterBfExtSlot00ForeverObserver();
        return kotlin.Unit.INSTANCE;
    }
}
