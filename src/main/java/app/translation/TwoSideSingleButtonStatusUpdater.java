/*
 * Coroutine body that toggles the playback request of a TwoSideSingleButtonFragment. It reads the
 * current value of the requester's playback state and writes back a new TypedState: code 1 when
 * that value is an IdleState, and code 2 otherwise. create builds a fresh instance bound to the
 * same fragment for each launch, and invoke runs that instance's body straight away with Unit as
 * the resume value.
 */
package app.translation;

import app.state.IdleState;
import app.state.TypedState;

import kotlin.Unit;

import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoSideSingleButtonFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

public final class TwoSideSingleButtonStatusUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final TwoSideSingleButtonFragment fragment;

    public TwoSideSingleButtonStatusUpdater(TwoSideSingleButtonFragment twoSideSingleButtonFragment, kotlin.coroutines.Continuation continuation) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, continuation);
        this.fragment = twoSideSingleButtonFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new TwoSideSingleButtonStatusUpdater(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        TwoSideSingleButtonStatusUpdater updater = (TwoSideSingleButtonStatusUpdater) create((CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so it finishes before invoke returns Unit.
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure. Unit passes through unchanged.
        app.beauty.ResultKt.throwOnFailure(obj);
        // mRequester must be assigned before this runs, or an uninitialised-property exception is
        // thrown.
        PhoneticTranslationRequest phoneticTranslationRequest = this.fragment.mRequester;
        if (phoneticTranslationRequest != null) {
            // Request type 1 when idle, otherwise type 2
            TypedState request = new TypedState(phoneticTranslationRequest.getPlaybackState().getValue() instanceof IdleState ? 1 : 2);
            phoneticTranslationRequest.getPlaybackState().setValue(request);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mRequester");
        throw null;
    }
}
